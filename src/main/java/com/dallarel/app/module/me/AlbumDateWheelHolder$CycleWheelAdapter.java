package com.dallarel.app.module.me;

import android.content.Context;

import com.dallarel.widget.wheels.WheelView;

/**
 * Repeats min..max endlessly by reporting Integer.MAX_VALUE items and folding each index into one
 * cycle.
 */
public class AlbumDateWheelHolder$CycleWheelAdapter extends AlbumDateWheelHolder$IntWheelAdapter{

    private int cycleLength;
    
    public AlbumDateWheelHolder$CycleWheelAdapter(Context context, WheelView wheel) {
        super(context, wheel);
    }

    @Override
    public void setRange(int min, int max, int formatTextId) {
        // The length is stored before super.setRange() notifies listeners, so anything redrawn by
        // that notification uses the new length.
        cycleLength = max-min+1;
        super.setRange( min, max, formatTextId);
    }

    public int getCycleLength() {
        return cycleLength;
    }

    @Override
    public int getItemsCount() {
        return 0x7FFFFFFF;
    }
    
    @Override
    protected int getValue(int index) {
        // setRange() must run before any item is read. While cycleLength is 0, the modulo throws
        // ArithmeticException.
        return super.getValue(index % cycleLength);
    }
    
}
