/*
 * Labels each date cell with its day of month followed by 日, and on the first of a month or on
 * today puts the month number and 月 on a line above it. Every cell gets the same selector
 * background and colour state list, so how selected or disabled dates look is left to those
 * resources. Today is judged against the device clock on each call.
 */
package com.dallarel.app.module.journey;

import android.text.SpannableString;

import com.dallarel.app.R;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;
import com.tornerex.lib.util.resource.ColorUtil;

import java.util.Calendar;
import java.util.Date;

public class CalendarDecorator implements CalendarCellDecorator {

    @Override
    public void decorate(CalendarCellView cellView, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int iDay = calendar.get(Calendar.DATE);
        String sDay = Integer.toString(iDay);
        String formatText;
        // The first day of a month and today also show the month
        if (iDay == 1 || isToday(calendar)) {
            // Calendar.MONTH counts from zero, so for March 1 this is 2 + 1 = 3 and the cell reads
            // "3月\n1日".
            int iMonth = calendar.get(Calendar.MONTH) + 1;
            SpannableString s = new SpannableString(iMonth + "月\n" + sDay + "日");
            cellView.setText(s);
        } else {
            formatText = sDay + "日";
            cellView.setText(formatText);
        }

        Calendar todayCalendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.YEAR, 1);
        startCalendar.add(Calendar.DAY_OF_MONTH, -1);
        // The background and colours are applied to every date, whether or not its label includes
        // the month.
        cellView.setBackgroundResource(R.drawable.date_selector_rd_bg);
        cellView.setTextColor(ColorUtil.getColorStateList(R.color.color_date_calendar));
    }

    private boolean isToday(Calendar cal) {
        Calendar now = Calendar.getInstance();
        // Year, month and day of month are compared in the default time zone, so the time of day
        // never matters.
        return now.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                && now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_MONTH) == cal
                .get(Calendar.DAY_OF_MONTH);
    }
}
