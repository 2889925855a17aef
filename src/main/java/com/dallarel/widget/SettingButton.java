/*
 * Setting row with a title, a spinning progress indicator and top and bottom dividers, all
 * inflated from a layout into this view. Touch is handled here rather than by the child views. A
 * press swaps the inner content view to the focus background, and a release or cancel restores the
 * normal one. A release inside the bounds fires performClick, so ordinary click listeners work.
 * Callers can swap the background ids, and the new ones take effect on the next touch.
 */
package com.dallarel.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.troadon.R;
import com.dallarel.widget.animation.RotationLoadingView;

public class SettingButton extends RelativeLayout {

  protected TextView           tvTitle;

  protected RotationLoadingView       progressBar;

  protected View               content;

  /**
   * Drawable shown on the content view when it is not pressed; backgroundFocusId is shown while a
   * finger is down.
   */
  protected int                backgroundId;

  protected int                backgroundFocusId;

  protected View               bottomLine;

  protected View               topLine;

  /**
   * When false, touches are still consumed but give no press feedback and no click.
   */
  protected boolean            isViewEnable = true;

  public SettingButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public SettingButton(Context context) {
    super(context);
    init();
  }

  public SettingButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    LayoutInflater.from(this.getContext()).inflate(R.layout.setting_button, this);
    tvTitle = (TextView) findViewById(R.id.mine_setting_btnTxt);
    progressBar = (RotationLoadingView) findViewById(R.id.mine_setting_button_progress);
    content = findViewById(R.id.mine_setting_button_content);
    backgroundId = R.drawable.list_selector_background;
    backgroundFocusId = R.drawable.action_bar_button_bg;

    bottomLine = findViewById(R.id.mine_setting_button_bottom_divider);
    topLine = findViewById(R.id.mine_setting_button_top_divider);
  }

  public void showProgressBar(boolean show) {
    if (show) {
      progressBar.setVisibility(View.VISIBLE);
    } else {
      progressBar.setVisibility(View.GONE);
    }
  }

  public void setText(String text) {
    tvTitle.setText(text);
  }

  public void setText(SpannableString spannableString) {
    tvTitle.setText(spannableString);
  }

  public void setTextTitleSizeByDp(int dp) {
    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
  }

  /**
   * Only stores the ids; nothing is redrawn until the next touch focuses or restores the content
   * view.
   */
  public void setBackgourndId(int bgId, int bgFocusId) {
    backgroundId = bgId;
    backgroundFocusId = bgFocusId;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (isViewEnable) {
      int action = ev.getAction() & MotionEvent.ACTION_MASK;
      float x = ev.getX();
      float y = ev.getY();
      switch (action) {
      case MotionEvent.ACTION_DOWN:
        focusIt();
        break;
      case MotionEvent.ACTION_CANCEL:
        unFocusIt();
        break;
      case MotionEvent.ACTION_UP:
        actionUp(x, y);
        break;
      }
    }
    // Returns true for every event, even when disabled, so touches never reach views behind this
    // one and later events of a gesture keep arriving here.
    return true;
  }

  private void focusIt() {
    content.setBackgroundResource(backgroundFocusId);
  }

  public void unFocusIt() {
    content.setBackgroundResource(backgroundId);
  }

  private void actionUp(float x, float y) {
    unFocusIt();
    // Clicks only when the release point lies strictly inside the view, so dragging off before
    // lifting drops the click.
    if (x > 0 && y > 0 && x < this.getWidth() && y < this.getHeight()) {
      performClick();
    }
  }

  public void setViewEnable() {
    // Applies the normal drawable to the button itself, not to the content view, and turns touch
    // handling back on.
    setBackgroundResource(backgroundId);
    isViewEnable = true;
  }

  public void setViewDisable() {
    isViewEnable = false;
  }

  public void setBold(boolean isBold) {
    if (isBold && tvTitle != null) {
      tvTitle.getPaint().setFakeBoldText(true);
    } else {
      tvTitle.getPaint().setFakeBoldText(false);
    }
  }

  public void setTextColor(int color) {
    tvTitle.setTextColor(color);
  }

  public void setTextSize(float size) {
    tvTitle.setTextSize(size);
  }

  public void setTextSize(int unit, float size) {
    tvTitle.setTextSize(unit, size);
  }

  public void setLineVisible(boolean isLineVisible, boolean isTopVisible) {
    bottomLine.setVisibility(isLineVisible ? View.VISIBLE : View.GONE);
    topLine.setVisibility(isTopVisible ? View.VISIBLE : View.GONE);
  }

}
