package com.dallarel.app.module.journey.widget;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.dallarel.app.bean.journeyplan.JourneyCalendarInfoItem;
import com.dallarel.display.Display;
import com.dallarel.widget.CalendarView;

import java.util.HashMap;

/**
 * Calendar that marks planned days with a dot and shows each day's titles in a strip under the
 * date cell. Plans are looked up by the alignDay value of the cell's time.
 */
public class PlanCalendarView extends CalendarView {

	private Animator animator;

	private final HashMap<Long, JourneyCalendarInfoItem> DEF_PLAN_MAP = new HashMap<Long, JourneyCalendarInfoItem>();

	private HashMap<Long, JourneyCalendarInfoItem> mPlanMap = null;

	float dotSpace;
	Drawable planDot;
	Drawable todayPlanDot;

	float extraSpace;
	Paint extraPaint;
	RectF extraRect;

	RectF dotRect = new RectF();
	PlanCalendarView$AnimationMarker animationMarker = new PlanCalendarView$AnimationMarker(this);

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

		setSelectedBackground(res.getDrawable(2130837588));
		setTodaySelectedBackground(res.getDrawable(2130837589));

		setDateTextColor(res.getColor(2131493043));
		setHeadTextColor(res.getColor(2131493044));
        setTodayTextColor(res.getColor(2131493059));
        setSelectedTextColor(res.getColor(2131493082));
		
		// Negative on purpose: the dot's top edge sits 6 dp above the cell's bottom, so the dot
		// overlaps the cell instead of hanging below it.
		dotSpace = Display.dipToPixels(-6, dm);
		planDot = res.getDrawable(2130837800);
		todayPlanDot = res.getDrawable(2130837801);

		extraSpace = Display.dipToPixels(3, dm);
		extraPaint = new Paint();
		extraPaint.setTextSize(Display.dipToPixels(9, dm));
        extraPaint.setColor(res.getColor(2131493044));
        extraPaint.setAntiAlias(true);
        extraRect = new RectF();
		
		// One drawer serves both month and week layouts, so both read the same animation progress.
		PlanCalendarView$InternalDateDrawer drawer = new PlanCalendarView$InternalDateDrawer(this);
		setMonthDrawer(drawer);
		setWeekDrawer(drawer);
	}

	public void addPlan(HashMap<Long, JourneyCalendarInfoItem> map) {
		mPlanMap = map;
		// A null map becomes the empty default map, so every day then draws with no plan.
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

		// Zeroed so a new plan set starts at its first title. A running animator is kept, and its
		// next tick sets progress from its own play time again.
		animationMarker.reset();

		if (multi) {
			// At most one animator runs. It is started once and ended only when no day has two or
			// more titles.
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

	final JourneyCalendarInfoItem getPlan(java.util.Calendar calendar) {
		// Map keys must be day-aligned millis, or lookups for that day miss.
		long key = alignDay(calendar.getTimeInMillis());
		return mPlanMap.get(key);
	}
}
