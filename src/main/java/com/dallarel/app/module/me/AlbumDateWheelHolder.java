/*
 * Drives three wheels inside the given view as a year, month and day picker. The year wheel shows
 * a finite range. The month and day wheels use CycleWheelAdapter, which reports Integer.MAX_VALUE
 * items and folds each index back into its range with modulo, so those wheels scroll without end.
 * The selected date lives in year, month, day and calendar, which DateWheelChangeListener also
 * reads and rewrites on each wheel change before it calls updateAdapters and then updateWheels.
 * updateAdapters resizes the month and day ranges for the calendar's month before updateWheels
 * moves the wheels to the stored date.
 */
package com.dallarel.app.module.me;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.widget.wheels.OnWheelChangedListener;
import com.dallarel.widget.wheels.WheelView;
import com.dallarel.widget.wheels.adapters.AbstractWheelTextAdapter;

import java.util.Calendar;

public class AlbumDateWheelHolder {
    private int maxYear;
    /**
     * Package-private for the change listener, which maps year wheel index 0 to this year.
     */
    int minYear;
    
    private View view;
    
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private IntWheelAdapter yearAdapter;
    CycleWheelAdapter monthAdapter;
    CycleWheelAdapter dayAdapter;
    /**
     * month follows Calendar's zero-based months; day is the 1-based day of month.
     */
    int year,month,day;
    Calendar calendar;
    
    /**
     * Built at field initialisation, before the constructor body runs, and it holds this holder.
     */
    private OnWheelChangedListener changeListener = new DateWheelChangeListener(this);
    
    public AlbumDateWheelHolder(Context context, View v) {
        view = v;
        yearWheel =(WheelView)view.findViewById(R.id.year);
        monthWheel =(WheelView)view.findViewById(R.id.month);
        dayWheel =(WheelView)view.findViewById(R.id.day);
        
        yearAdapter = new IntWheelAdapter(context, yearWheel);
        monthAdapter = new CycleWheelAdapter(context, monthWheel);
        dayAdapter = new CycleWheelAdapter(context, dayWheel);
        yearWheel.addChangingListener(changeListener);
        monthWheel.addChangingListener(changeListener);
        dayWheel.addChangingListener(changeListener);
        
        yearWheel.setViewAdapter(yearAdapter);
        monthWheel.setViewAdapter(monthAdapter);
        dayWheel.setViewAdapter(dayAdapter);
        // Starts from the current date and time in the default time zone and locale.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        yearAdapter.setTextSize(20);
        monthAdapter.setTextSize(20);
        dayAdapter.setTextSize(20);
        
        // Example: in year Y the range is Y-10..Y, 11 items, and index 10 below is Y itself.
        setYearRange(year-10, year);
        ///>默认选中年份，past 10 year
        yearWheel.setCurrentItem(10);
        updateAdapters();
        updateWheels();
   }
    
    /**
     * Requires start < end; equal or reversed bounds leave the range and the bounds unchanged
     * without notice.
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
        // A year outside the range leaves the year wheel where it was, while calendar and the
        // fields still take the new date.
        if (year <= maxYear && year >= minYear) {
            yearWheel.setCurrentItem(year - minYear);
        }
        updateAdapters();
        updateWheels();
    }

    final void updateAdapters() {
        yearAdapter.notifyDataChangedEvent();
        // Month maximum is zero-based, so a Gregorian calendar's 11 gives 1..12. The day range
        // follows the calendar's current month, for example 1..28 for February in a common year.
        monthAdapter.setRange(1, calendar.getActualMaximum(Calendar.MONTH)+1, R.string.album_month_format);
        dayAdapter.setRange(1, calendar.getActualMaximum(Calendar.DATE), R.string.album_day_format);
    }
    
    final void updateWheels() {
        // The offset of 100 full cycles puts the wheel far from index 0 so it can also scroll
        // backwards. Example: month 2 with cycle 12 gives item 1202, and 1202 % 12 = 2 shows the
        // value 1 + 2 = 3.
        monthWheel.setCurrentItem(month + monthAdapter.getCycleLength() * 100);
        // Day is 1-based, hence the minus one. Example: day 15 in a 30-day month gives item 14 +
        // 3000 = 3014, and 3014 % 30 = 14 shows 15.
        dayWheel.setCurrentItem((day - 1) + dayAdapter.getCycleLength() * 100);
    }

    /**
     * cycleLength is set only in setRange, so setRange must run before any getValue call.
     */
    public static class CycleWheelAdapter extends IntWheelAdapter{

        private int cycleLength;
    
        public CycleWheelAdapter(Context context, WheelView wheel) {
            super(context, wheel);
        }

        @Override
        public void setRange(int min, int max, int formatTextId) {
            // Inclusive count, for example 1..31 gives 31.
            cycleLength = max-min+1;
            super.setRange( min, max, formatTextId);
        }

        public int getCycleLength() {
            return cycleLength;
        }

        @Override
        public int getItemsCount() {
            return Integer.MAX_VALUE;
        }
    
        @Override
        protected int getValue(int index) {
            // Folds the huge index back into the range, so 1202 with a cycle of 12 reads index 2.
            return super.getValue(index % cycleLength);
        }
    
    }

    /**
     * Shows the consecutive integers min..max inclusive, formatted through a string resource with
     * the integer as argument when one is set.
     */
    public static class IntWheelAdapter extends AbstractWheelTextAdapter {

        private WheelView wheelView;
        private int minValue = 0;
        private int maxValue = 0;
        private int normalColor;
        private int selectedColor;
        private int formatResId;
    
        public IntWheelAdapter(Context context, WheelView wheel) {
            super(context);
            wheelView = wheel;
            normalColor = context.getResources().getColor(R.color.datepicker_normal);
            selectedColor = context.getResources().getColor(R.color.datepicker_selected);
        }

        /** Open to AlbumDateWheelHolder, which refreshes the year wheel when its range changes. */
        @Override
        public void notifyDataChangedEvent() {
            super.notifyDataChangedEvent();
        }

        public void setRange(int min, int max, int formatTextId) {
            minValue = min;
            maxValue = max;
            formatResId = formatTextId;
            // Notifies at once so the wheel redraws with the new range and format.
            notifyDataChangedEvent();
        }

        @Override
        public int getItemsCount() {
            // Before any setRange, min and max are both 0, so this reports one item.
            return maxValue - minValue + 1;
        }
    
        protected int getValue(int index) {
            return minValue+index;
        }
    
        @Override
        protected void configureTextView(TextView view, int postion) {
            view.setPadding(0, 0, 0, 0);
            // The wheel's current item is drawn in the selected colour and at 1.2 times the size,
            // for example 20 becomes 24 dip.
            view.setTextColor((postion == wheelView.getCurrentItem()) ? 
                    selectedColor : normalColor);
            view.setGravity(Gravity.CENTER);
            float textSize = getTextSize();
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (postion == wheelView.getCurrentItem()) ? 
                    textSize * 1.2f:textSize);
            view.setLines(1);
        }
    
        @Override
        protected CharSequence getItemText(int index) {
            // A format id of 0, the value before setRange, falls back to the bare number.
            return (formatResId > 0) ?
                context.getString(formatResId, getValue(index)) :
                    String.valueOf(getValue(index));
        }
    }
}
