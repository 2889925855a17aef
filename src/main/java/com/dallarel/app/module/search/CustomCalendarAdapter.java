/*
 * Turns a start and end date into a flat list for a vertically scrolling list view, in which each
 * month opens with a title row followed by one row per day. The constructor fills the list once
 * through buildCalendarData. getView then picks a month or date holder by row type and highlights
 * the row at selectedPosition. Callers move the highlight with setSelectedPosition, which redraws
 * the list. They can also ask getSelectedItemOffset for a pixel scroll offset, or
 * getMonthTitlePosition for the title row above a given day.
 */
package com.dallarel.app.module.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.CustomCalendarData;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.resource.ColorUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 自定义日历的adapter，用于在可上下滑动的listview形式显示用户日期选择数据
 */
public class CustomCalendarAdapter extends ArrayAdapter {

	private Calendar startCalendar, endCalendar;
	/**
	 * Index into dataList that counts title rows as well as date rows; the starting value 0 is the
	 * first month title row after a build, not a date.
	 */
	private int selectedPosition = 0;
	private ArrayList<CustomCalendarData> dataList = new ArrayList<CustomCalendarData>();
	/**
	 * getContext() is usable here because field initializers run after the super constructor has
	 * stored the context.
	 */
	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public CustomCalendarAdapter(Context context) {
		super(context, R.layout.calendar_date_item);
	}

	public CustomCalendarAdapter(Context context, Calendar startCalendar, Calendar endCalendar) {
		this(context);
		this.startCalendar = startCalendar;
		// A null start falls back to the current moment, and a null end to 180 days after now, so
		// by default the list covers 180 days.
		if (this.startCalendar == null) {
			this.startCalendar = Calendar.getInstance();
		}
		this.endCalendar = endCalendar;
		if (this.endCalendar == null) {
			this.endCalendar = Calendar.getInstance();
			this.endCalendar.add(Calendar.DATE, 180);
		}
		// Rows are built only here, so the one-argument constructor leaves dataList empty.
		buildCalendarData();
	}
	/**
	 * 返回当前选择的日期position
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}
	/**
	 * 设置当前选择的日期postion
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Redraws so that the previously selected row loses the highlight and the new row gets it.
		notifyDataSetChanged();
	}
	/**
	 * 获取当前选择的日期item的滚动偏移量
	 */
	public int getSelectedItemOffset() {
		int startMonth = this.startCalendar.get(Calendar.MONTH) + 1;
		int selectedMonth = dataList.get(selectedPosition).getCal().get(Calendar.MONTH) + 1;
		// Counts the month title rows up to and including the selected day's month, e.g. a start
		// in March and a selection in May give (5 - 3 + 1 + 12) % 12 = 3.
		int monthOffset = (selectedMonth - startMonth + 1 + 12) % 12;
		// Date rows are counted at 49dp and title rows at 25dp, less one 25dp title. Start March
		// 30 and select May 2: position 36, three titles, so 33 date rows, giving 33*49dp + 3*25dp
		// - 25dp.
		int sumOffset = (selectedPosition - monthOffset) * DeviceConfig.dpToPx(49) + (monthOffset * DeviceConfig.dpToPx(25))  - DeviceConfig.dpToPx(25);
		return sumOffset;
	}
	/**
	 * 返回指定日期所在月title的position
	 */
	public int getMonthTitlePosition(int pos) {
		// Out-of-range positions give -1; a title row stores its own position, so a title row maps
		// to itself.
		return (pos>=0 && pos<dataList.size()) ? dataList.get(pos).getMonthTitlePos():-1;
	}
	/**
	 * 构建日期数据：主要是构造每个日期数据，以及插入到月title之间的月title数据
	 */
	private void buildCalendarData() {
		dataList.clear();
		// Whole days only: an end exactly 180 days after the start gives 180, listing the start
		// through the 179th day after it. An end at or before the start gives no rows.
		int days = daysBetween(startCalendar.getTime(),
				endCalendar.getTime(), TimeUnit.DAYS);

		int lastMonth = -1, month, currentTitlePos = -1;
		for (int i = 0; i < days; i++) {
			// Each row gets its own clone; adding days to startCalendar itself would shift every
			// later row.
			Calendar cal = (Calendar) startCalendar.clone();
			cal.add(Calendar.DATE, i);
			month = cal.get(Calendar.MONTH) + 1;
			String monthTitle = month + "月";
			// A title row is inserted whenever the month differs from the previous day's, and
			// always before the first day. currentTitlePos records where it lands so the following
			// date rows can point back to it.
			if (month != lastMonth) {
				CustomCalendarData monthData = new CustomCalendarData();
				monthData.setIsMonthTitle(true);
				monthData.setMonthTitle(monthTitle);
				lastMonth = month;
				currentTitlePos = dataList.size();
				monthData.setMonthTitlePos(currentTitlePos);
				dataList.add(monthData);
			}
			String dateStr = "" + cal.get(Calendar.DATE);
			String weekDayStr = "";
			// The first row is labeled "今天" (today) instead of a weekday, whatever date
			// startCalendar holds.
			if (i == 0) {
				weekDayStr = "今天";
			} else {
				weekDayStr = getWeekDayName(cal.get(Calendar.DAY_OF_WEEK));
			}
			CustomCalendarData dateData = new CustomCalendarData();
			dateData.setDateStrSimple(dateStr);
			dateData.setWeekDayStr(weekDayStr);
			dateData.setMonthTitlePos(currentTitlePos);
			dateData.setDateStrAll(dateFormat.format(cal.getTime()));
			dateData.setCal(cal);
			dataList.add(dateData);
		}
	}
	/**
	 * 根据日期获取星期几的汉字表述
	 */
	private String getWeekDayName(int dayOfWeek) {
		// The prefix "周" plus a numeral, e.g. Calendar.MONDAY gives "周一"; an unknown value returns
		// the prefix alone.
		String weekDayName = "周";
		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			weekDayName += "日";
			break;
		case Calendar.MONDAY:
			weekDayName += "一";
			break;
		case Calendar.TUESDAY:
			weekDayName += "二";
			break;
		case Calendar.WEDNESDAY:
			weekDayName += "三";
			break;
		case Calendar.THURSDAY:
			weekDayName += "四";
			break;
		case Calendar.FRIDAY:
			weekDayName += "五";
			break;
		case Calendar.SATURDAY:
			weekDayName += "六";
			break;
		default:
			break;
		}
		return weekDayName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseHolder holder = null;
		// 1 marks a month title row and 0 a date row, as returned by getItemViewType.
		int type = getItemViewType(position);
		switch (type) {
		case 1:
			holder = new MonthHolder(this);
			break;
		default:
			holder = new DateHolder(this);
			break;
		}
		// A new holder and view are built on every call, so the convertView passed in is replaced.
		// The holder is never null at this point.
		if (holder != null)
			convertView = holder.createView();
		// createView stored the holder as the view's tag, so this returns the same holder that
		// built the view.
		holder = (BaseHolder) convertView.getTag();
		if (type == 1) {
			((MonthHolder)holder).bindData(dataList.get(position));
		} else {
			((DateHolder)holder).bindData(dataList.get(position));
			// The selected date row gets the highlight drawable and white text; every other date
			// row gets a white background and gray text.
			if (selectedPosition == position) {
				holder.rootView
						.setBackgroundResource(R.drawable.history_time_foreground);
				holder.textView.setTextColor(ColorUtil.getColor2(R.color.white));
				((DateHolder) holder).weekDayView.setTextColor(ColorUtil
						.getColor2(R.color.white));
			} else {
				holder.rootView.setBackgroundColor(ColorUtil.getColor2(R.color.white));
				holder.textView.setTextColor(ColorUtil.getColor2(R.color.text_gray));
				((DateHolder) holder).weekDayView.setTextColor(ColorUtil
						.getColor2(R.color.description_text_gray));
			}
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public int getItemViewType(int position) {
		CustomCalendarData data = dataList.get(position);
		return (data.isMonthTitle() ? 1 : 0);

	}

	@Override
	public int getViewTypeCount() {
		// Must cover the two values, 0 and 1, that getItemViewType returns.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return getCalendarData(position);
	}

	public CustomCalendarData getCalendarData(int pos) {
		return dataList.get(pos);
	}
	/**
	 * TimeUnit.convert truncates before the int cast, so a difference of 36 hours gives 1 day.
	 */
	public static int daysBetween(Date date1, Date date2, TimeUnit timeUnit) {
		return (int) timeUnit.convert(date2.getTime() - date1.getTime(),
				TimeUnit.MILLISECONDS);
	}
	public ArrayList<CustomCalendarData> getDataList() {
		// Returns the adapter's own list, so callers see the same rows the adapter draws.
		return dataList;
	}

	static class BaseHolder{
        public TextView textView;
        public View rootView;
        final CustomCalendarAdapter adapter;

        BaseHolder(CustomCalendarAdapter adapter) {
            this.adapter = adapter;
        }
    
        protected View createView() {
            // Returns null in the base class; each subclass inflates its layout, sets rootView and
            // textView, and stores itself as the view's tag.
            return null;
        }
    
        protected void bindData(CustomCalendarData data) {
        }
	}

	static class DateHolder extends BaseHolder {
        public TextView weekDayView;
        final CustomCalendarAdapter calendarAdapter;

        DateHolder(CustomCalendarAdapter adapter) {
            super(adapter);
            calendarAdapter = adapter;
        }

        @Override
        public View createView() {
            // Inflated with a null parent, so the layout gets no parent layout params.
            rootView = calendarAdapter.inflater.inflate(R.layout.calendar_date_item, null);
            textView = (TextView) rootView.findViewById(R.id.date_tv);
            weekDayView = (TextView) rootView.findViewById(R.id.weekday_tv);
            rootView.setTag(this);
            return rootView;
        }

        @Override
        public void bindData(CustomCalendarData data) {
            textView.setText(data.getDateStrSimple());
            weekDayView.setText(data.getWeekDayStr());

        }
	}

	static class MonthHolder extends BaseHolder {
        final CustomCalendarAdapter calendarAdapter;

        MonthHolder(CustomCalendarAdapter adapter) {
            super(adapter);
            calendarAdapter = adapter;
        }

        @Override
        public View createView() {
            rootView = calendarAdapter.inflater.inflate(R.layout.calendar_month_item, null);
            textView = (TextView) rootView.findViewById(R.id.month_tv);
            LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.month_ll);
            rootView.setTag(this);
            return rootView;
        }

        @Override
        public void bindData(CustomCalendarData data) {
            textView.setText(data.getMonthTitle());
        }
	}
}
