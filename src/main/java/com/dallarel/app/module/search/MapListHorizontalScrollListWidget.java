package com.dallarel.app.module.search;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.product.ProductMapFragment;
import com.dallarel.app.module.product.ProductMapFragment.ItemChangedListener;
import com.dallarel.widget.PageIndicator;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal pager of product cards. It is rebuilt from scratch whenever the list is replaced.
 */
public class MapListHorizontalScrollListWidget extends LinearLayout{
    Context mContext = null;
    ViewPager pager;
    
    List<Product> list;
    List<View> mViewList = new ArrayList<View>();
    View root;
    private MapListHorizontalScrollListWidget$ProductListItemAdapter adapter;
    /**
     * Decides which bind method each card uses.
     */
    int type = ProductMapFragment.modeProductList;
    int productCount;
    /**
     * The added tag of the most recently created card, shown by notifyAddToJourneyDataChanged.
     */
    View tvAddedToJourney;
    public void setChangedListener(ItemChangedListener callback) {
        this.callback = callback;
    }
    
    ItemChangedListener callback;
    
    public void setType(int type) {
        this.type = type;
    }

    public MapListHorizontalScrollListWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        setView();
    }
    public MapListHorizontalScrollListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        setView();
    }
    public MapListHorizontalScrollListWidget(Context context) {
        super(context);
        this.mContext = context;
        setView();
    }
    public MapListHorizontalScrollListWidget(Context context, List<Product> list,
            View root) {
        super(context);
        this.mContext = context;
        this.list = list;
        this.root = root;
        setView();
    }

    /**
     * Removes the old pager before building a new one. Without a context nothing is built.
     */
    private void setView(){
    	if(mContext!=null){
    		if(getChildCount()>0)
    			removeAllViews();
    		setViewPager();
    	}
    }
    
    public synchronized void setItemList(List<Product> list, View root){
    	this.list = list;
    	this.root = root;
        setView();
    }
    
    MapListHorizontalScrollListWidget$OnProductItemClicked itemClickedListener;
    
    public void setItemClickedListener(MapListHorizontalScrollListWidget$OnProductItemClicked itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }
    
    public void notifyAddToJourneyDataChanged() {
        // Has no effect outside journey mode or before any card has been created.
        if (type == ProductMapFragment.modeJourney && tvAddedToJourney != null) {
            tvAddedToJourney.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The adapter survives rebuilds, but the layout and pager are inflated again on each call.
     */
    private synchronized void setViewPager(){
        if(pager != null){
            pager.setAdapter(null);
        }
        if(adapter == null){
            adapter = new MapListHorizontalScrollListWidget$ProductListItemAdapter(this);
        }else{
            adapter.notifyDataSetChanged();
        }
        
        View mainView = LayoutInflater.from(mContext).inflate(R.layout.map_list_item_horizontal_scroll_list_widget, null);

        int height= DeviceConfig.dpToPx(110);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        
        pager = (ViewPager)mainView.findViewById(R.id.horizontal_vp);
        // Must be set before setAdapter, because the adapter's getCount reads productCount.
        productCount = list==null ? 0:list.size();
        
        PageIndicator pi = (PageIndicator) mainView.findViewById(R.id.horizontal_dot_pi);
        pi.setVisibility(View.GONE);

        pager.setAdapter(adapter);
        
        final int padding = DeviceConfig.dpToPx(20);
        final int padding2 = padding/4;
        // With no products the method returns before addView, so the widget stays empty.
        if(list==null || list.size()==0)
            return;
        // padding is 20dp and padding2 is 5dp. A single card gets 10dp on both sides. With more
        // cards, 15dp of right padding and no clipping let the next card show.
        if (list.size() == 1) {
            pager.setPageMargin(2 * padding2);
            pager.setPadding(2 * padding2, 0, 2 * padding2, 0);
        } else {
            pager.setClipToPadding(false);
            pager.setPageMargin(padding2);
            pager.setPadding(0, 0, padding - padding2, 0);
        }
        
        pager.setOnPageChangeListener(new MapListHorizontalScrollListWidget$1(this, padding));
        
        pager.setCurrentItem(0);
        
        addView(mainView, params);
        // Refreshes the adapter once the new pager is attached.
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until the pager has been built at least once.
     */
    public void selectPage(final int position) {
        if (pager != null) {
            pager.setCurrentItem(position, true);
        }
    }
    
}
