package com.dallarel.app.module.me;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.widget.wheels.WheelView;
import com.dallarel.widget.wheels.adapters.AbstractWheelTextAdapter;

/**
 * Shows the integers min..max, one per item, and draws the wheel's current item in a larger size
 * and a different colour.
 */
public class AlbumDateWheelHolder$IntWheelAdapter extends AbstractWheelTextAdapter {

    private WheelView wheelView;
    private int minValue = 0;
    private int maxValue = 0;
    private int normalColor;
    private int selectedColor;
    private int formatResId;
    
    public AlbumDateWheelHolder$IntWheelAdapter(Context context, WheelView wheel) {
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
        notifyDataChangedEvent();
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 1..12 gives 12 items. Before setRange() the range is 0..0,
        // which gives one item.
        return maxValue - minValue + 1;
    }
    
    protected int getValue(int index) {
        return minValue+index;
    }
    
    @Override
    protected void configureTextView(TextView view, int postion) {
        view.setPadding(0, 0, 0, 0);
        view.setTextColor((postion == wheelView.getCurrentItem()) ? 
                selectedColor : normalColor);
        view.setGravity(Gravity.CENTER);
        float textSize = getTextSize();
        // The current item is drawn 1.2 times larger, so a text size of 20 becomes 24 dip.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (postion == wheelView.getCurrentItem()) ? 
                textSize * 1.2f:textSize);
        view.setLines(1);
    }
    
    @Override
    protected CharSequence getItemText(int index) {
        // With a format resource id, the value fills the format's argument. An id of 0 or less
        // shows the bare number.
        return (formatResId > 0) ?
            context.getString(formatResId, getValue(index)) :
                String.valueOf(getValue(index));
    }
}
