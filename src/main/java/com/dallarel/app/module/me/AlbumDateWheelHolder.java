package com.dallarel.app.module.me;

import android.content.Context;
import android.view.View;

import com.dallarel.app.R;
import com.dallarel.widget.wheels.OnWheelChangedListener;
import com.dallarel.widget.wheels.WheelView;

import java.util.Calendar;

/**
 * Drives the year, month and day wheels. year, month and day mirror calendar, with month
 * zero-based like Calendar.MONTH.
 */
public class AlbumDateWheelHolder {
    private int maxYear;
    int minYear;
    
    private View view;
    
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private AlbumDateWheelHolder$IntWheelAdapter yearAdapter;
    AlbumDateWheelHolder$CycleWheelAdapter monthAdapter;
    AlbumDateWheelHolder$CycleWheelAdapter dayAdapter;
    int year,month,day;
    Calendar calendar;
    
    private OnWheelChangedListener changeListener = new DateWheelChangeListener(this);
    
    public AlbumDateWheelHolder(Context context, View v) {
        view = v;
        yearWheel =(WheelView)view.findViewById(R.id.year);
        monthWheel =(WheelView)view.findViewById(R.id.month);
        dayWheel =(WheelView)view.findViewById(R.id.day);
        
        yearAdapter = new AlbumDateWheelHolder$IntWheelAdapter(context, yearWheel);
        monthAdapter = new AlbumDateWheelHolder$CycleWheelAdapter(context, monthWheel);
        dayAdapter = new AlbumDateWheelHolder$CycleWheelAdapter(context, dayWheel);
        yearWheel.addChangingListener(changeListener);
        monthWheel.addChangingListener(changeListener);
        dayWheel.addChangingListener(changeListener);
        
        yearWheel.setViewAdapter(yearAdapter);
        monthWheel.setViewAdapter(monthAdapter);
        dayWheel.setViewAdapter(dayAdapter);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        yearAdapter.setTextSize(20);
        monthAdapter.setTextSize(20);
        dayAdapter.setTextSize(20);
        
        // For current year Y the range is Y-10..Y, which is eleven items, so index 10 selects Y.
        setYearRange(year-10, year);
        ///>默认选中年份，past 10 year
        yearWheel.setCurrentItem(10);
        updateAdapters();
        updateWheels();
   }
    
    /**
     * A call where start is not below end is ignored and keeps the previous range.
     */
    public void setYearRange(int start, int end){
        if(start<end){
            maxYear = end;
            minYear = start;
            yearAdapter.setRange(start, end, R.string.album_year_format);
        }
    }
     
    public void setDate(Calendar cal) {
        calendar = cal;
        year = calendar.get(Calendar.YEAR);    
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // A year outside the range leaves the year wheel where it was, but the month and day
        // wheels still move.
        if (year <= maxYear && year >= minYear) {
            yearWheel.setCurrentItem(year - minYear);
        }
        updateAdapters();
        updateWheels();
    }

    final void updateAdapters() {
        yearAdapter.notifyDataChangedEvent();
        // getActualMaximum(MONTH) is 11 for the Gregorian calendar, so the months run 1..12. The
        // day range follows the month calendar currently holds, for example 1..28 in a non-leap
        // February.
        monthAdapter.setRange(1, calendar.getActualMaximum(Calendar.MONTH)+1, R.string.album_month_format);
        dayAdapter.setRange(1, calendar.getActualMaximum(Calendar.DATE), R.string.album_day_format);
    }
    
    /**
     * Must run after updateAdapters(), because the cycle lengths come from setRange. Starting 100
     * cycles in leaves room to scroll backwards. For example, month index 3 with a 12-month cycle
     * gives item 1203.
     */
    final void updateWheels() {
        monthWheel.setCurrentItem(month + monthAdapter.getCycleLength() * 100);
        dayWheel.setCurrentItem((day - 1) + dayAdapter.getCycleLength() * 100);
    }

}
