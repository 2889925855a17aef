/*
 * Shows a calendar above a pager of journey lists and puts dots on calendar days that have stored
 * journey diary orders. Each calendar page change makes onPageChanged query
 * JourneyDiaryOrderDbAdapter for the page's date range, turn each order's dates into entries of
 * the shared map, and hand the whole map to calendarView.addPlan. The map is never cleared, so
 * entries from earlier pages stay in it. The pager shows 36,600 pages, each with three placeholder
 * orders, and reuses list views from destroyed pages.
 */
package com.dallarel.app.module.journey;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.bean.journeyplan.JourneyCalendarInfoItem;
import com.dallarel.app.bean.journeyplan.JourneyDiaryOrder;
import com.dallarel.app.module.journey.widget.JourneyManageAdapter;
import com.dallarel.app.module.journey.widget.PlanCalendarView;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.storage.JourneyDiaryOrderDbAdapter;
import com.dallarel.widget.CalendarView;
import com.dallarel.widget.dragablelistview.DraggableListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class JourneyManageActivity extends AndroidDallarelActivity implements CalendarView.OnPageChangeListener,
		ViewPager.OnPageChangeListener {
	
	ViewPager viewpager;
	
	PlanCalendarView calendarView;
	
	/**
	 * Index of the last selected pager page.
	 */
	private int currentPos = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.journey_manage_layout);
		navbar = (TRoadonNavBar) findViewById(R.id.navbar);
		
		viewpager = (ViewPager) findViewById(R.id.journey_viewpager);
		viewpager.setOnPageChangeListener(this);
		
		
		calendarView = (PlanCalendarView) findViewById(R.id.plan_calendar_view);
		calendarView.setOnPageChangeListener(this);
		
		viewpager.setAdapter(new PlanManagerAdapter());
	}
	
	@Override
	public void onPageChanged(CalendarView view, CalendarView.CalendarPage page) {
		System.out.println(getFormatedTimeStr(page.getStart()) + "====" + getFormatedTimeStr(page.getEnd()));
		if(view != null)
		{
			// A fresh database adapter is opened for each page change and closed once every order
			// has been read.
			JourneyDiaryOrderDbAdapter dbHelper = new JourneyDiaryOrderDbAdapter(this);
			dbHelper.open();
			List<JourneyDiaryOrder> list = dbHelper.queryJourneyDiaryOrder(getFormatedTimeStr(page.getStart()), getFormatedTimeStr(page.getEnd()));
			for(JourneyDiaryOrder order:list) {
				// Dates come from one source per order: the departure-date list when both it and
				// its string form are present; otherwise, if a plan can be set, the single planned
				// date or, without one, every day from start to expire. An order that matches
				// neither case adds no dots.
				if (order.getDepartureDates() != null && !TextUtils.isEmpty(order.getDepartureDatesStr())) {
					for(String str :order.getDepartureDates()){
						JourneyCalendarInfoItem item = new JourneyCalendarInfoItem();
						item.hasDot = true;
						map.put(getFormatedDate(str), item);
					}
				} else {
					if (order.isCanSetPlan()) {
						if (!TextUtils.isEmpty(order.getPlanDepartureDate())) {
							JourneyCalendarInfoItem item = new JourneyCalendarInfoItem();
							item.hasDot = true;
							map.put(getFormatedDate(order.getPlanDepartureDate()), item);
						} else {
							// mark every day from the start date through the expire date
							Calendar cal = Calendar.getInstance();
							cal.setTime(getFormatedDate(order.getStartDate()));
							Calendar calend = Calendar.getInstance();
							calend.setTime(getFormatedDate(order.getExpireDate()));
							// Both ends are included: a start date three days before the expire
							// date marks four days. Parsed dates fall at local midnight, so each
							// step lands on the next midnight.
							while(cal.getTime().getTime() <= calend.getTime().getTime()){
								JourneyCalendarInfoItem item = new JourneyCalendarInfoItem();
								item.hasDot = true;
								map.put(cal.getTime(), item);
								cal.add(Calendar.DAY_OF_MONTH, 1); 
							}
						}
					} 
				}
			}
			dbHelper.close();
			calendarView.addPlan(map);
		}
	}
	
	/**
	 * Keyed by Date, so a day marked twice keeps one entry, the newer item replacing the older.
	 * Field initializers run at construction, before any page change can use the map.
	 */
	private HashMap<Date, JourneyCalendarInfoItem> map = new HashMap<Date, JourneyCalendarInfoItem>();
	
	
	/**
	 * Parses yyyy-MM-dd in the default time zone. A parse failure falls back to the current
	 * moment, which usually carries a time of day and so does not equal the midnight keys.
	 */
	private Date getFormatedDate(String time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = df.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}
	
	/**
	 * Gives the same yyyy-MM-dd form, used for the database query bounds.
	 */
	private String getFormatedTimeStr(Calendar cal){
		Date time = cal.getTime();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(time);		
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}
	
	class PlanManagerAdapter extends PagerAdapter {
		
		/**
		 * 366 * 100 = 36,600 pages.
		 */
		final static int COUNT = 366 * 100;

		List<DraggableListView> mViewList = new ArrayList<DraggableListView>();

		@Override
		public int getCount() {
			return COUNT;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a list view, reused from destroyed pages when one is available, holding
			// three empty JourneyDiaryOrder rows, added at index 0.
			DraggableListView view = mViewList.isEmpty() ? new DraggableListView(JourneyManageActivity.this)
					: mViewList.remove(mViewList.size() - 1);
			ArrayList<JourneyDiaryOrder> list = new ArrayList<JourneyDiaryOrder>();
			list.add(new JourneyDiaryOrder());
			list.add(new JourneyDiaryOrder());
			list.add(new JourneyDiaryOrder());
			JourneyManageAdapter adapter = new JourneyManageAdapter(JourneyManageActivity.this, list);
			view.setAdapter(adapter);
			// Index 0 inserts the page as the container's first child.
			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// A removed view goes into the pool that instantiateItem draws from.
			container.removeView((View) object);
			mViewList.add((DraggableListView) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}

		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Either branch stores the new position, so after any change currentPos equals the
		// selected page.
		if(currentPos < position){
			currentPos = position;
		}else if(currentPos > position){
			currentPos = position;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
