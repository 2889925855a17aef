package com.dallarel.app.module.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.CustomCalendarData;

/**
 * Holder for a month title row, which shows the title text such as "3月".
 */
class CustomCalendarAdapter$MonthHolder extends CustomCalendarAdapter$BaseHolder {
    final CustomCalendarAdapter calendarAdapter;

    CustomCalendarAdapter$MonthHolder(CustomCalendarAdapter adapter) {
        super(adapter);
        calendarAdapter = adapter;
    }

    @Override
    public View createView() {
        rootView = calendarAdapter.inflater.inflate(R.layout.calendar_month_item, null);
        textView = (TextView) rootView.findViewById(R.id.month_tv);
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.month_ll);
        // getView reads this holder back through getTag, so the tag must be set here.
        rootView.setTag(this);
        return rootView;
    }

    @Override
    public void bindData(CustomCalendarData data) {
        textView.setText(data.getMonthTitle());
    }
}
