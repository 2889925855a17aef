/*
 * Selectable rounded tag chip that swaps its text colour and background between a normal look and
 * a selected look. In touchable mode it handles touch itself, and a press shows the selected look.
 * A release inside the bounds flips isSelected and then calls performClick, and any end of the
 * gesture redraws from the stored selection. After disableTouch it falls back to TextView's own
 * touch handling.
 */
package com.dallarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dallarel.app.troadon.R;
import com.tornerex.lib.util.device.DeviceConfig;

public class TTextViewTag extends TextView {
  private static int COLOR_DEFAULT = 0xff77b732;

  private boolean    isSelected;
  /**
   * Padding unit in pixels: 4 dp by default, or the caller's childPadding; horizontal padding is
   * twice this and vertical padding once.
   */
  private int        dp4;
  private int        normalTextColor;
  private int        selectedTextColor;
  private boolean    isFocus      = false;
  private boolean    isTouchable  = true;
  private int        textSize;

  public TTextViewTag(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    dp4 = (int) (4 * DeviceConfig.getDensity());
    isSelected = false;
    init();
  }

  public TTextViewTag(Context context, AttributeSet attrs) {
    super(context, attrs);
    dp4 = (int) (4 * DeviceConfig.getDensity());
    isSelected = false;
    init();
  }
  
  public TTextViewTag(Context context, int childPadding, int textSize) {
    super(context);
    dp4 = childPadding;
    // Set before init so init can apply it; the other constructors leave it 0, which gives 14 dp
    // text.
    this.textSize = textSize;
    isSelected = false;
    init();
  }

  public TTextViewTag(Context context) {
    super(context);
    dp4 = (int) (4 * DeviceConfig.getDensity());
    isSelected = false;
    init();
  }
  
  private void init() {
	  if(textSize > 0) {
		  setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
	  } else {
		  setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	  }
    setPadding(2 * dp4, dp4, 2 * dp4, dp4);
    setGravity(Gravity.CENTER);
    normalTextColor = 0xff66bcf2;
    selectedTextColor = 0xffffffff;
    this.setTextColor(normalTextColor);
    setBackgroundResource(R.drawable.cor_bg_4);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean toh = true;
    if (!isTouchable) {
      return super.onTouchEvent(event);
    }
    // When touchable, every event is consumed, so click listeners fire only through the
    // performClick in actionUp.
    int action = event.getAction() & MotionEvent.ACTION_MASK;
    float x = event.getX();
    float y = event.getY();

    switch (action) {
    case MotionEvent.ACTION_DOWN:
      focusIt();
      break;
    case MotionEvent.ACTION_CANCEL:
      actionCancel();
      break;
    case MotionEvent.ACTION_UP:
      actionUp(x, y);
      break;
    // Shows the normal look without changing isSelected.
    case MotionEvent.ACTION_OUTSIDE:
      unfocusIt();
      break;
    }
    return toh;
  }

  private void focusIt() {
    isFocus = true;
    this.setTextColor(selectedTextColor);
    setBackgroundResource(R.drawable.cor_bg_5);
    invalidate();
  }

  private void actionCancel() {
    isFocus = false;
    setSelection(isSelected);
    invalidate();
  }

  private void unfocusIt() {
    isFocus = false;
    this.setTextColor(normalTextColor);
    setBackgroundResource(R.drawable.cor_bg_4);
    invalidate();
  }

  public void setSelection(boolean bln) {
    if (bln) {
      isSelected = true;
      this.setTextColor(selectedTextColor);
      setBackgroundResource(R.drawable.cor_bg_5);
    } else {
      isSelected = false;
      this.setTextColor(normalTextColor);
      setBackgroundResource(R.drawable.cor_bg_4);
    }
    invalidate();
  }

  /**
   * Returns this view's own flag, not View's built-in selected state, which setSelection does not
   * set.
   */
  @Override
  public boolean isSelected() {
    return isSelected;
  }

  private void actionUp(float x, float y) {
    isFocus = false;
    if (x > 0 && y > 0 && x < this.getWidth() && y < this.getHeight()) {
      // Flipped before performClick so click listeners read the new state; a release outside only
      // restores the stored look.
      isSelected = !isSelected;
      performClick();
    }
    setSelection(isSelected);
    invalidate();
  }

  public float getViewWidth() {
    // Text width plus the four padding units on the left and right: 60 px of text with dp4 of 8
    // gives 92.
    return this.getPaint().measureText(this.getText().toString()) + 4 * dp4;
  }

  public void disableTouch() {
    isTouchable = false;
  }
}
