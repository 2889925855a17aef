/*
 * Pairs a HorizontalSlidingTab with a description area, showing the selected item's description
 * or, when it has none, an empty view in its place. init inflates the layout and wires the tab's
 * scroll callbacks to two edge-fade views. setDatas hands the list to the tab, registers this
 * widget as the tab's click listener and shows item 0's description. Tab clicks and selectTab both
 * record selectedPos and call updateDescription; only clicks are forwarded to the
 * OnMyTabItemClickedListener, when one is set.
 */
package com.dallarel.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.troadon.R;

import java.util.ArrayList;

public class SlidingTabWithDescriptionWidget
  extends LinearLayout
  implements HorizontalSlidingTab.OnTabItemClickedListener
{
  private RelativeLayout descriptionLl;
  private TextView descriptionTv;
  private View emptyView;
  View fadingLeft;
  View fadingRight;
  private OnMyTabItemClickedListener listener;
  private HorizontalSlidingTab tab;
  private int selectedPos = 0;
  /**
   * Starts empty, so selectTab does nothing until setDatas supplies a non-empty list.
   */
  private ArrayList<HorizontalSlidingTab.DescriptionAndName> datas = new ArrayList<>();
  private Context context;
  
  public SlidingTabWithDescriptionWidget(Context context)
  {
    super(context);
    this.context = context;
    init();
  }
  
  public SlidingTabWithDescriptionWidget(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    init();
  }
  
  public SlidingTabWithDescriptionWidget(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    init();
  }
  
  /**
   * Each constructor runs this after super. Every id looked up here must exist in the inflated
   * layout, or later calls on the missing view throw.
   */
  private void init()
  {
    LayoutInflater.from(this.context).inflate(2130903366, this);
    this.tab = (HorizontalSlidingTab)findViewById(2131559559);
    this.descriptionLl = (RelativeLayout)findViewById(2131559562);
    this.descriptionTv = (TextView)findViewById(2131559212);
    this.fadingLeft = findViewById(2131559560);
    this.fadingRight = findViewById(2131559561);
    this.emptyView = findViewById(R.id.bottom_empty_view);
    // Show the edge fades only while there is more to scroll on that side
    this.tab.setScrollStateListener(new HorizontalSlidingTab.IScrollStateListener()
    {
      @Override
      public void onScrollMostLeft()
      {
        fadingLeft.setVisibility(View.INVISIBLE);
      }
      
      @Override
      public void onScrollFromMostLeft()
      {
        fadingLeft.setVisibility(View.VISIBLE);
      }
      
      @Override
      public void onScrollMostRight()
      {
        fadingRight.setVisibility(View.INVISIBLE);
      }
      
      @Override
      public void onScrollFromMostRight()
      {
        fadingRight.setVisibility(View.VISIBLE);
      }
    });
  }
  
  public void setDatas(ArrayList<HorizontalSlidingTab.DescriptionAndName> datas)
  {
    // A null or empty list is ignored. The previous data stays, and the tab's click listener is
    // not registered by this call.
    if ((datas == null) || (datas.size() == 0)) {
      return;
    }
    // The caller's list is kept by reference, so later changes to it are seen by selectTab and
    // updateDescription.
    this.datas = datas;
    this.tab.setDatas(datas);
    this.tab.setListener(this);
    updateDescription(0);
  }
  
  /**
   * The outside listener is notified before the description changes, while selectedPos already
   * holds the new index.
   */
  @Override
  public void onTabClicked(int selectedPos)
  {
    this.selectedPos = selectedPos;
    if (this.listener != null) {
      this.listener.onTabItemClicked(selectedPos);
    }
    updateDescription(selectedPos);
  }
  
  /**
   * Unlike a tab click, this selects silently and never calls the outside listener. Out-of-range
   * positions are ignored.
   */
  public void selectTab(int selectedPos)
  {
    if ((selectedPos < 0) || (selectedPos >= this.datas.size())) {
      return;
    }
    this.selectedPos = selectedPos;
    this.tab.selectTab(selectedPos);
    updateDescription(selectedPos);
  }
  
  public void updateDescription(int position)
  {
    // There is no bounds check, so position must be a valid index into datas. Exactly one of the
    // description and the empty view is shown.
    if (!TextUtils.isEmpty(this.datas.get(position).description))
    {
      this.descriptionLl.setVisibility(View.VISIBLE);
      this.descriptionTv.setText(this.datas.get(position).description);
      this.emptyView.setVisibility(View.GONE);
      return;
    }
    this.descriptionLl.setVisibility(View.GONE);
    this.emptyView.setVisibility(View.VISIBLE);
  }
  
  /**
   * Passing null stops forwarding of tab clicks.
   */
  public void setOnItemClickedListener(OnMyTabItemClickedListener listener)
  {
    this.listener = listener;
  }
  
  public HorizontalSlidingTab getTab()
  {
    return this.tab;
  }
  
  public boolean isLeftVisible()
  {
    // The fades are toggled only by the scroll callbacks registered in init.
    return this.fadingLeft.getVisibility() == View.VISIBLE;
  }
  
  public boolean isRightVisible()
  {
    return this.fadingRight.getVisibility() == View.VISIBLE;
  }
  
  public static abstract interface OnMyTabItemClickedListener
  {
    public abstract void onTabItemClicked(int position);
  }
}
