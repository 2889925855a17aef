package com.dallarel.app.module.journey.widget;

import android.animation.Animator;

import com.dallarel.display.Display.TimeAnimCallback;

/**
 * Turns animator play time into a title position. The integer part picks the title and the
 * fraction is how far the scroll to the next one has moved.
 */
final class PlanCalendarView$AnimationMarker
  implements TimeAnimCallback
{
  final PlanCalendarView calendarView;
  private float progress;

  PlanCalendarView$AnimationMarker(PlanCalendarView calendarView)
  {
    this.calendarView = calendarView;
    this.progress = 0.0F;
  }

  public float getProgress()
  {
    return this.progress;
  }

  @Override
  public void onProgress(Animator animation, long playTime, long duration)
  {
	float time = (float) playTime;
    // Long division. At 9750 ms, value 2 and tick 1750 give 2.0. At 11750 ms, tick 3750 gives 2 +
    // 250/500 = 2.5.
    float value = (float)(playTime / 4000L);
    float tick = time - 4000L * value;
    // each 4000 ms cycle holds for 3500 ms, then scrolls to the next title in 500 ms
    if (tick > 3500)
      value += (tick - 3500) / 500.0F;
    // Redraws only on change, so the hold phase causes a single invalidate per cycle.
    if (this.progress != value)
    {
      this.progress = value;
      this.calendarView.invalidate();
    }
  }

  public void reset()
  {
    this.progress = 0.0F;
  }
}
