/*
 * Turns a wheel movement into a new date on the holder. The moved wheel's index replaces one
 * field, the day is clamped to the new month's length, and the holder then rebuilds its ranges and
 * wheel positions.
 */
package com.dallarel.app.module.me;

import com.dallarel.app.R;
import com.dallarel.widget.wheels.OnWheelChangedListener;
import com.dallarel.widget.wheels.WheelView;

import java.util.Calendar;

class DateWheelChangeListener implements OnWheelChangedListener {
    final AlbumDateWheelHolder holder;
    
    DateWheelChangeListener(AlbumDateWheelHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        int year = holder.year;
        int month = holder.month;
        int day = holder.day;
        switch (wheel.getId()) {
            case R.id.year:
                year = holder.minYear+newValue;
                break;
            case R.id.month:
                // The cyclic index modulo the cycle length gives the zero-based month.
                month = newValue % holder.monthAdapter.getCycleLength();
                break;
            case R.id.day:
                day = (newValue % holder.dayAdapter.getCycleLength()) + 1;
                break;
            default:
                break;
        }
        
        // Setting the day to 1 first keeps a lenient Calendar from rolling over, for example Jan
        // 31 moved to February turning into March.
        holder.calendar.set(Calendar.DATE, 1);
        holder.calendar.set(Calendar.YEAR, year);
        holder.calendar.set(Calendar.MONTH, month);

        int maxDate = holder.calendar.getActualMaximum(Calendar.DATE);
        // Example: day 31 moved to April, which has 30 days, becomes 30.
        int setDay = (day > maxDate) ? maxDate : day;
        holder.calendar.set(Calendar.DATE, setDay);
        
        holder.year = holder.calendar.get(Calendar.YEAR);
        holder.month = holder.calendar.get(Calendar.MONTH);
        holder.day = holder.calendar.get(Calendar.DAY_OF_MONTH);
        holder.updateAdapters();
        holder.updateWheels();
    }
}
