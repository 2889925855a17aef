/*
 * Customizes a CalendarView to show journey plans under each day: init sets sizes and colors and
 * installs one InternalDateDrawer for both month and week views. addPlan supplies a map of day
 * keys to JourneyCalendarInfoItem, and starts a time animator feeding AnimationMarker whenever a
 * day has more than one title. The marker's progress drives a vertical scroll of titles in a strip
 * below each cell, while the drawer adds an order dot and defers to DEF_DATE_DRAWER for the
 * default drawing and size. The animator is ended on detach and rebuilt on reattach.
 */
package com.dallarel.app.module.journey.widget;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.dallarel.app.R;
import com.dallarel.app.bean.journeyplan.JourneyCalendarInfoItem;
import com.dallarel.display.Display;
import com.dallarel.display.Display.TimeAnimCallback;
import com.dallarel.display.Drawer;
import com.dallarel.display.draw.DataDrawer;
import com.dallarel.widget.CalendarView;

import java.util.HashMap;

public class PlanCalendarView extends CalendarView {

	private Animator animator;

	/**
	 * Empty fallback taken when addPlan receives null, so getPlan still has a map to query.
	 */
	private final HashMap<Long, JourneyCalendarInfoItem> DEF_PLAN_MAP = new HashMap<Long, JourneyCalendarInfoItem>();

	private HashMap<Long, JourneyCalendarInfoItem> mPlanMap = null;

	/**
	 * Offset from the cell's bottom edge to the top of the order dot; negative, so the dot's top
	 * sits 6 dp inside the cell.
	 */
	float dotSpace;
	Drawable planDot;
	Drawable todayPlanDot;

	/**
	 * Padding above and below the title text; the title strip is the paint's text size plus twice
	 * this.
	 */
	float extraSpace;
	Paint extraPaint;
	RectF extraRect;

	RectF dotRect = new RectF();
	AnimationMarker animationMarker = new AnimationMarker(this);

	public PlanCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PlanCalendarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public PlanCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PlanCalendarView(Context context) {
		super(context);
		init();
	}

	private void init() {
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();

		setHeadTop((int)Display.dipToPixels(8, dm));
		setHeadBottom((int)Display.dipToPixels(3, dm));
		setDateBottom((int)Display.dipToPixels(15, dm));
		setDateSpace((int)Display.dipToPixels(6, dm));

		setDateTextSize(Display.dipToPixels(20, dm));
		setHeadTextSize(Display.dipToPixels(11, dm));

		setSelectedBackground(res.getDrawable(R.drawable.bg_journey_calendar_selected));
		setTodaySelectedBackground(res.getDrawable(R.drawable.bg_journey_calendar_selected_today));

		setDateTextColor(res.getColor(R.color.journey_calendar_date_text));
		setHeadTextColor(res.getColor(R.color.journey_calendar_head_text));
        setTodayTextColor(res.getColor(R.color.journey_calendar_today_text));
        setSelectedTextColor(res.getColor(R.color.plaza_invite_user_bg));
		
		dotSpace = Display.dipToPixels(-6, dm);
		planDot = res.getDrawable(R.drawable.icon_journey_calendar_dot);
		todayPlanDot = res.getDrawable(R.drawable.icon_journey_calendar_dot_today);

		extraSpace = Display.dipToPixels(3, dm);
		extraPaint = new Paint();
		extraPaint.setTextSize(Display.dipToPixels(9, dm));
        extraPaint.setColor(res.getColor(R.color.journey_calendar_head_text));
        extraPaint.setAntiAlias(true);
        extraRect = new RectF();
		
		InternalDateDrawer drawer = new InternalDateDrawer(this);
		setMonthDrawer(drawer);
		setWeekDrawer(drawer);
	}

	/**
	 * Replaces the plan map, resets the progress and reconciles the animator: an animator already
	 * running is kept, a missing one is created and started when needed, and it is ended and
	 * dropped when no day has several titles. invalidate then redraws every cell against the new
	 * map.
	 */
	public void addPlan(HashMap<Long, JourneyCalendarInfoItem> map) {
		mPlanMap = map;
		if (mPlanMap == null) {
			mPlanMap = DEF_PLAN_MAP;
		}

		// animate only when some day has more than one title
		boolean multi = false;
		for (JourneyCalendarInfoItem item : mPlanMap.values()) {
			if (item.title != null && item.title.size() > 1) {
				multi = true;
			}
		}

		// Progress 0 selects each day's first title until the next animator tick recomputes
		// progress from play time.
		animationMarker.reset();

		if (multi) {
			if (animator == null) {
				animator = Display.createTimeAnimator(animationMarker, -1);
				animator.start();
			}
		} else {
			if (animator != null) {
				animator.end();
				animator = null;
			}
		}

		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// After onDetachedFromWindow ended the animator, replaying the stored map through addPlan
		// restarts it when needed; before any addPlan call nothing happens.
		if (mPlanMap != null && animator == null) {
			addPlan(mPlanMap);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animator != null) {
			animator.end();
			animator = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Returns null for a day without an entry; mPlanMap must have been set by addPlan before any
	 * cell is drawn.
	 */
	final JourneyCalendarInfoItem getPlan(java.util.Calendar calendar) {
		long key = alignDay(calendar.getTimeInMillis());
		return mPlanMap.get(key);
	}

	static final class AnimationMarker
	  implements TimeAnimCallback
	{
	  final PlanCalendarView calendarView;
	  private float progress;

	  AnimationMarker(PlanCalendarView calendarView)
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
		// Integer division counts completed 4000 ms cycles and tick is the time into the current
		// one; playTime 11750 gives value 2, tick 3750, and progress 2 + 250 / 500 = 2.5, while
		// 9000 leaves it at 2.
		float value = (float)(playTime / 4000L);
		float tick = time - 4000L * value;
		// each 4000 ms cycle holds for 3500 ms, then scrolls to the next title in 500 ms
		if (tick > 3500)
		  value += (tick - 3500) / 500.0F;
		// Equal values are skipped, so the 3500 ms hold causes no redraws.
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

	static final class InternalDateDrawer
	  implements DataDrawer
	{
	  final PlanCalendarView calendarView;
	  Rect tempRect;

	  InternalDateDrawer(PlanCalendarView calendarView)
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
			// The dot keeps its drawable's intrinsic size, is centred horizontally on the cell,
			// and is drawn at alpha 127 instead of 255 for days outside the shown month.
			Drawable dot = data.isToday ? calendarView.todayPlanDot : calendarView.planDot;
			calendarView.dotRect.set(0, 0, (float) dot.getIntrinsicWidth(),
				(float) dot.getIntrinsicHeight());
			calendarView.dotRect.offset(rect.centerX() - calendarView.dotRect.centerX(), rect.bottom + calendarView.dotSpace);
			calendarView.dotRect.round(this.tempRect);
			dot.setBounds(this.tempRect);

			float alpha = data.isInMonth ? 1 : 0.5f;
			dot.setAlpha((int)(alpha * 255));
			dot.draw(canvas);
		  }

		  if (plan.title != null && plan.title.size() > 0)
		  {
			// The strip starts at the cell's bottom edge and is 10 px wider than the cell;
			// clipping to it hides whatever part of a title has scrolled outside.
			float extraSize = calendarView.extraPaint.getTextSize() + calendarView.extraSpace * 2;

			calendarView.extraRect.set(0, 0, rect.width() + 10, extraSize);
			calendarView.extraRect.offsetTo(rect.left, rect.bottom);

			canvas.save();
			canvas.clipRect(calendarView.extraRect);

			// draw the titles around the current progress, scrolled vertically
			float progress = calendarView.animationMarker.getProgress();
			// Only the titles at floor and ceil of progress can be visible: at 2.5 with three
			// titles, i = 2 is drawn half a strip up and i = 3, which is index 0 by modulo, half a
			// strip down; at an integer progress a single title is drawn in place.
			int left = (int) Math.floor(progress);
			int right = (int) Math.ceil(progress);
			for (int i = left; i <= right; ++i)
			{
			  int index = i % plan.title.size();

			  calendarView.extraRect.offsetTo(rect.left, rect.bottom);
			  calendarView.extraRect.offset(0, (i - progress) * extraSize);
			  float alpha = data.isInMonth ? 1 : 0.5f;
			  calendarView.extraPaint.setAlpha((int)(alpha * 255));

			  String text = plan.title.get(index);
			  // A too-wide title loses one character at a time until it fits together with the
			  // ellipsis.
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
		// Reports the default cell size; the title strip drawn below the cell is not counted.
		return calendarView.DEF_DATE_DRAWER.height();
	  }

	  @Override
	  public float width()
	  {
		return calendarView.DEF_DATE_DRAWER.width();
	  }
	}
}
