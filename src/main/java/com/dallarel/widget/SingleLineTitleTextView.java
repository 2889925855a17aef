/*
 * On each draw, whenever the text is wider than the measured width, cuts the title to one line and
 * ends it with "...".
 */
package com.dallarel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tornerex.lib.util.device.DeviceConfig;

/**
 * 单行显示标题，超出宽度时截断并加上"..."
 * 
 */
public class SingleLineTitleTextView extends TextView {
  private boolean isCustom;

  public SingleLineTitleTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public SingleLineTitleTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SingleLineTitleTextView(Context context) {
    super(context);
    init();
  }
  
  private void init() {
	  isCustom = true;
  }
  
  private void hackForXiaomi4() {
	  if (DeviceConfig.getXiaomiState() == DeviceConfig.defaultFlag) {
		  isCustom = true;
	  } else {
		  isCustom = false;  
	  }		  
  }

  private void pre() {
    String titleString = getText().toString();
    Paint paint = getPaint();
    float zhongWid = paint.measureText("我");
    float titleWid = paint.measureText(titleString);
    float dotWid = paint.measureText("...");
    float viewWid = getMeasuredWidth();

    if (titleWid <= viewWid) {
      return;
    }
    // Rough count of characters to drop, using the width of one CJK character as the unit; title
    // 300, view 200, dots 15 and unit 20 give 4. When the overflow is below the width of "...",
    // the value is negative and the text is left as it is.
    int offset = (int) ((titleWid - viewWid - dotWid) / zhongWid);
    if (offset < 0) {
      return;
    }
    // Tries shorter prefixes, starting from that estimate, until one plus "..." fits. The new text
    // then fits on the next draw, which returns early.
    for (int i = titleString.length() - offset; i > 0; i--) {
      String sub = titleString.substring(0, i);
      float subWid = paint.measureText(sub);
      if (subWid + dotWid > viewWid) {
        continue;
      }
      if (sub != null) {
        setText(sub + "...");
        return;
      }
    }
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
    if (isCustom) {
      pre();
    }
    super.onDraw(canvas);
  }

}
