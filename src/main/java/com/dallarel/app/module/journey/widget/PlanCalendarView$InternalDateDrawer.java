package com.dallarel.app.module.journey.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.dallarel.app.bean.journeyplan.JourneyCalendarInfoItem;
import com.dallarel.display.Drawer;
import com.dallarel.display.draw.DataDrawer;
import com.dallarel.widget.CalendarView;

/**
 * Adds plan dots and scrolling titles under the standard date background. The foreground is the
 * default date drawer's.
 */
final class PlanCalendarView$InternalDateDrawer
  implements DataDrawer
{
  final PlanCalendarView calendarView;
  Rect tempRect;

  PlanCalendarView$InternalDateDrawer(PlanCalendarView calendarView)
  {
    this.calendarView = calendarView;
    this.tempRect = new Rect();
  }

  @Override
  public void drawBackground(Canvas canvas, Object data, RectF rect)
  {
    drawPlanBackground(canvas, (CalendarView.CalendarData) data, rect);
  }

  public void drawDefaultForeground(Canvas canvas, CalendarView.CalendarData data, RectF rect)
  {
	calendarView.DEF_DATE_DRAWER.drawForeground(canvas, data, rect);
  }

  @Override
  public void drawForeground(Canvas canvas, Object data, RectF rect)
  {
    drawDefaultForeground(canvas, (CalendarView.CalendarData) data, rect);
  }

  public void drawPlanBackground(Canvas canvas, CalendarView.CalendarData data, RectF rect)
  {
    JourneyCalendarInfoItem plan = calendarView.getPlan(data.calendar);
    if (plan != null)
    {
      // draw plan mark
      if (plan.orderCount > 0)
      {
        Drawable dot = data.isToday ? calendarView.todayPlanDot : calendarView.planDot;
        // Dot rect uses the drawable's intrinsic size, is centred on the cell and has its top at
        // rect.bottom + dotSpace. It is then rounded to int bounds.
        calendarView.dotRect.set(0, 0, (float) dot.getIntrinsicWidth(),
            (float) dot.getIntrinsicHeight());
        calendarView.dotRect.offset(rect.centerX() - calendarView.dotRect.centerX(), rect.bottom + calendarView.dotSpace);
        calendarView.dotRect.round(this.tempRect);
        dot.setBounds(this.tempRect);

        // Days outside the shown month draw at half opacity: (int)(0.5 * 255) = 127.
        float alpha = data.isInMonth ? 1 : 0.5f;
        dot.setAlpha((int)(alpha * 255));
        dot.draw(canvas);
      }

      if (plan.title != null && plan.title.size() > 0)
      {
        // Strip height is the text size plus extraSpace above and below.
        float extraSize = calendarView.extraPaint.getTextSize() + calendarView.extraSpace * 2;

        // Strip is 10 px wider than the cell and starts at the cell's bottom edge.
        calendarView.extraRect.set(0, 0, rect.width() + 10, extraSize);
        calendarView.extraRect.offsetTo(rect.left, rect.bottom);

        canvas.save();
        // Clips to the strip so a title scrolling in or out is cut at its edges. Must stay paired
        // with restore below.
        canvas.clipRect(calendarView.extraRect);

        // draw the titles around the current progress, scrolled vertically
        float progress = calendarView.animationMarker.getProgress();
        // At progress 2.5, titles 2 and 3 draw shifted by -0.5 and +0.5 strip heights. At whole
        // progress left equals right and one title draws unshifted.
        int left = (int) Math.floor(progress);
        int right = (int) Math.ceil(progress);
        for (int i = left; i <= right; ++i)
        {
          // Wraps the running count onto the list. With 3 titles, i = 4 shows title 1.
          int index = i % plan.title.size();

          // Reset first, because offset is relative and the rect is shared between iterations.
          calendarView.extraRect.offsetTo(rect.left, rect.bottom);
          calendarView.extraRect.offset(0, (i - progress) * extraSize);
          float alpha = data.isInMonth ? 1 : 0.5f;
          calendarView.extraPaint.setAlpha((int)(alpha * 255));

          String text = plan.title.get(index);
          // Drops one character at a time until the text plus "..." fits the strip width.
          if (calendarView.extraPaint.measureText(text) > calendarView.extraRect.width())
          {
            float etcWidth = calendarView.extraPaint.measureText("...");
            while (calendarView.extraPaint.measureText(text) > calendarView.extraRect.width() - etcWidth)
              text = text.substring(0, text.length() - 1);
            text = text + "...";
          }
          Drawer.drawCenteredText(canvas, text, calendarView.extraRect, calendarView.extraPaint);
        }
        canvas.restore();
      }
    }

    // draw default date background
    calendarView.DEF_DATE_DRAWER.drawBackground(canvas, data, rect);
  }

  @Override
  public float height()
  {
    return calendarView.DEF_DATE_DRAWER.height();
  }

  @Override
  public float width()
  {
    return calendarView.DEF_DATE_DRAWER.width();
  }
}
