package com.dallarel.widget.wheels;

/**
 * Reports a click by item index, apart from the value changes that OnWheelChangedListener reports.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
