/*
 * Shows a rectangular progress fill by animating the level of a ClipDrawable background inside an
 * inflated layout. setProgress drives the animation, and the size setters resize progressView.
 */
package com.dallarel.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class RectangleProgressBar
  extends RelativeLayout
{
  private int progress;
  private View progressView;
  
  public RectangleProgressBar(Context context)
  {
    this(context, null);
  }
  
  public RectangleProgressBar(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public RectangleProgressBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context);
  }
  
  private void init(Context context)
  {
    // With attachToRoot true, inflate returns the root, so progressView is this bar itself rather
    // than the inflated child.
    this.progressView = LayoutInflater.from(context).inflate(2130903272, this, true);
  }
  
  public void setWidth(int width)
  {
    // These are the bar's own layout params. The bar must already have params and sit in a
    // RelativeLayout, or the access or the cast fails.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.progressView.getLayoutParams();
    layoutParams.width = width;
    this.progressView.setLayoutParams(layoutParams);
  }
  
  public void setHeight(int height)
  {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.progressView.getLayoutParams();
    layoutParams.height = height;
    this.progressView.setLayoutParams(layoutParams);
  }
  
  public void setSize(int width, int height)
  {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.progressView.getLayoutParams();
    layoutParams.height = height;
    layoutParams.width = width;
    this.progressView.setLayoutParams(layoutParams);
  }
  
  public void setProgress(int progress)
  {
    this.progress = progress;
    // The view with this id must have a ClipDrawable background, or the cast throws.
    final ClipDrawable clipDrawable = (ClipDrawable)this.progressView.findViewById(2131559257).getBackground();
    // ClipDrawable levels run from 0 to 10000
    ValueAnimator animator = ValueAnimator.ofInt(clipDrawable.getLevel(), progress * 1000 / 10);
    animator.setDuration(100L);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      @Override
      public void onAnimationUpdate(ValueAnimator animation)
      {
        clipDrawable.setLevel(((Integer)animation.getAnimatedValue()).intValue());
      }
    });
    animator.start();
  }
  
  /**
   * Returns the last requested value, which can be ahead of the level still being animated.
   */
  public int getProgress()
  {
    return this.progress;
  }
}
