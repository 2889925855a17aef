package com.dallarel.app.module.search;

import android.view.View;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.CustomCalendarData;

/**
 * Holder for a date row showing the day of month and the weekday label.
 */
class CustomCalendarAdapter$DateHolder extends CustomCalendarAdapter$BaseHolder {
    public TextView weekDayView;
    final CustomCalendarAdapter calendarAdapter;

    CustomCalendarAdapter$DateHolder(CustomCalendarAdapter adapter) {
        super(adapter);
        calendarAdapter = adapter;
    }

    @Override
    public View createView() {
        rootView = calendarAdapter.inflater.inflate(R.layout.calendar_date_item, null);
        textView = (TextView) rootView.findViewById(R.id.date_tv);
        weekDayView = (TextView) rootView.findViewById(R.id.weekday_tv);
        // getView reads this holder back through getTag, so the tag must be set before returning.
        rootView.setTag(this);
        return rootView;
    }

    @Override
    public void bindData(CustomCalendarData data) {
        textView.setText(data.getDateStrSimple());
        weekDayView.setText(data.getWeekDayStr());

    }
}
