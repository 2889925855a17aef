/*
 * Wraps a CalendarPickerView from an inflated layout and fills its seven week-header labels with
 * weekday names in the default locale, starting from that locale's first day of the week. While
 * the view is touched, it asks the nearest ScrollView ancestor not to intercept, so vertical drags
 * stay with the calendar.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarView extends LinearLayout {
    private View content;
    private CalendarPickerView calendarPicker;
    private DateFormat weekdayNameFormat;
    private Locale locale;

    public CalendarView(Context context) {
        super(context);
        initContent();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContent();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContent();
    }

    private void initContent() {
        locale = Locale.getDefault();
        // The date pattern comes from a string resource and is formatted in the default locale.
        weekdayNameFormat = new SimpleDateFormat(getContext().getString(R.string.day_name_format), locale);

        // Inflated with no root and then added, so this layout becomes the content's parent.
        content = inflate(getContext(), R.layout.calendar, null);
        addView(content);

        calendarPicker = (CalendarPickerView) content.findViewById(R.id.calendar_view);
        LinearLayout weekDayHeader = (LinearLayout)content.findViewById(R.id.week_header);

        final Calendar dummyCal = Calendar.getInstance();
        int savedDow = dummyCal.get(Calendar.DAY_OF_WEEK);
        int firstDayOfWeek = dummyCal.getFirstDayOfWeek();
        // Walks one day per header slot from the locale's first weekday, so the header's children
        // at indices 0 to 6 must be TextViews.
        for (int i = 0; i < 7; ++i) {
            dummyCal.set(Calendar.DAY_OF_WEEK, firstDayOfWeek + i);
            String dow = weekdayNameFormat.format(dummyCal.getTime());
            ((TextView) weekDayHeader.getChildAt(i)).setText(dow);
        }
        dummyCal.set(Calendar.DAY_OF_WEEK, savedDow);
    }

    public CalendarPickerView getCalendarPicker() {
        return calendarPicker;
    }

    // Nearest ScrollView ancestor, or null if there is none.
    private ViewGroup getParentScroll() {
        // Climbs the parent chain and returns null on reaching a parent that is not a ViewGroup,
        // or the top, without finding a ScrollView.
        ViewGroup parentScroll = this;
        while (parentScroll.getParent() != null) {
            if (!(parentScroll.getParent() instanceof ViewGroup)) {
                return null;
            }
            parentScroll = (ViewGroup)parentScroll.getParent();
            if (parentScroll instanceof ScrollView)
                return parentScroll;
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down and move lock the scroll ancestor and up releases it; other action values leave the
        // last request unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                if (getParentScroll() != null)
                    getParentScroll().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                if (getParentScroll() != null)
                    getParentScroll().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The event still goes through the normal dispatch to children.
        return super.dispatchTouchEvent(ev);
    }
}
