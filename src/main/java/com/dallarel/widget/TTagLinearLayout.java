/*
 * Lays out an array of ProductTagType entries as TTextViewTag chips in horizontal rows stacked
 * vertically, and starts a new row when the next chip would exceed layoutWidth. Each call to
 * setTagStrings rebuilds every child from the array. In touchable mode a chip toggles its own
 * selection and writes it back into its entry. Otherwise the chip uses plain click handling and
 * reports the entry to OnTagSelectedListener.
 */
package com.dallarel.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dallarel.app.bean.product.ProductTagType;
import com.tornerex.lib.util.device.DeviceConfig;

public class TTagLinearLayout extends BaseLinearLayout {
  private int           Margin_V        = DeviceConfig.dpToPx(12);
  /**
   * Margin_H is the left and right margin of each row, Margin_V the vertical row margin, and
   * Margin_Child_V the left and right margin of each chip.
   */
  private int           Margin_H        = DeviceConfig.dpToPx(10);
  private int           Margin_Child_V  = DeviceConfig.dpToPx(5);
  private int           childPadding    = 0;
  private int           childTextSize   = 0;
  private int           layoutWidth;
  private boolean       isTouchable     = true;
  OnTagSelectedListener onTagSelectedListener;
  ProductTagType[]      tagStrings;

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public TTagLinearLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public TTagLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TTagLinearLayout(Context context) {
    super(context);
    init();
  }

  private void init() {
    this.setOrientation(LinearLayout.VERTICAL);
  }

  public void setTagStrings(ProductTagType[] tagStrings) {
	// Row width is the screen width minus both row margins; the margins are the defaults or those
	// passed to the last call of the longer overload.
	layoutWidth = DeviceConfig.getScreenWidth() - 2 * Margin_H;
	
    this.tagStrings = tagStrings;
    initTagViews();
  }
  
  public void setTagStrings(ProductTagType[] tagStrings, int wid, int margin_h, int margin_v, int margin_child_v, int childTextPadding, boolean touchable, int textSize) {
	layoutWidth = wid;
	
    this.tagStrings = tagStrings;
    this.Margin_H = margin_h;
    this.Margin_V = margin_v;
    this.Margin_Child_V = margin_child_v;
    this.childPadding = childTextPadding;
    this.isTouchable = touchable;
    this.childTextSize = textSize;
    initTagViews();
  }

  private void initTagViews() {
    // A null array keeps the current children; an empty array clears them and adds no row.
    if (tagStrings == null) {
      return;
    }
    this.removeAllViews();
    int count = tagStrings.length;
    LayoutParams llParam_1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    llParam_1.setMargins(Margin_H, Margin_V, Margin_H, Margin_V);

    LayoutParams llParam_2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    llParam_2.setMargins(Margin_H, 0, Margin_H, Margin_V);

    LayoutParams childParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    childParam.setMargins(Margin_Child_V, 0, Margin_Child_V, 0);
    int at = 0;
    LinearLayout ll = null;
    boolean isFirst = true;
    while (at < count) {
      ll = new LinearLayout(getContext());
      ll.setOrientation(LinearLayout.HORIZONTAL);
      if (isFirst) {
        ll.setLayoutParams(llParam_1);
      } else {
        ll.setLayoutParams(llParam_2);
      }

      int startX = 0;
      // Each pass of the outer loop fills one row; the inner loop ends when the array runs out or
      // a chip does not fit.
      while (at < count) {
        final int position = at;
        final TTextViewTag tag;
        if (childPadding > 0) {
          tag = new TTextViewTag(getContext(), childPadding, childTextSize);
        } else {
          tag = new TTextViewTag(getContext());
        }
        tag.setText(tagStrings[position].getName());
        if (tagStrings[position].isSelected()) {
          tag.setSelection(true);
        } else {
          tag.setSelection(false);
        }
        if (isTouchable) {
          tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              // The chip has already flipped its own selected state before performClick, so this
              // copies the new state into the entry.
              tagStrings[position].setSelected(tag.isSelected());
            }
          });
        } else {
          // The chip's own toggling is off here, so it keeps showing the entry's initial selection
          // and each click reports true.
          tag.disableTouch();
          tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              if (onTagSelectedListener != null) {
                onTagSelectedListener.onSelected(tagStrings[position], true);
              }
            }
          });
        }
        // 当前行放不下时换行；行首的标签总是放入，避免死循环
        if (ll.getChildCount() == 0 || startX + tag.getViewWidth() + Margin_Child_V * 2 < layoutWidth) {
          // With layoutWidth 300, chip margins 10 and chips 100 wide, the first two chips move
          // startX to 120, then 240. The third would need 360, so the row is closed and that chip
          // is built again as the first of the next row.
          startX = (int) (startX + (Margin_Child_V * 2 + tag.getViewWidth()));
        } else {
          this.addView(ll);
          isFirst = false;
          break;
        }
        ll.addView(tag, childParam);
        at++;
      }
    }
    if (ll != null) {
      // Adds the last row, which the inner loop never adds itself.
      this.addView(ll);
    }
  }

  public OnTagSelectedListener getOnTagSelectedListener() {
    return onTagSelectedListener;
  }

  public void setOnTagSelectedListener(OnTagSelectedListener onTagSelectedListener) {
    this.onTagSelectedListener = onTagSelectedListener;
  }

  public ProductTagType[] getTagStrings() {
	  return tagStrings;
  }

  public interface OnTagSelectedListener {
    void onSelected(ProductTagType tag, boolean isSelected);
  }
}
