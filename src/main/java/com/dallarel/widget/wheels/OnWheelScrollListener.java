package com.dallarel.widget.wheels;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel view start changing it's position:
 * <li> After scrolling
 * <li> After Wheel View is clicked (before animation)
 * <li> After New Wheel position set (before animation)
 * <p>The onScrollingFinished() method is called when the wheel view finish changing it's position:
 * <li> After scrolling
 * <li> After Wheel View is clicked (after animation)
 * <li> After New Wheel position set (after animation)
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
