package com.dallarel.widget.googlemap.maps;

import android.view.MotionEvent;

/**
 * Implemented by objects that want single-tap events; the return value decides whether the tap is
 * consumed.
 */
public interface OnSingleTapListener {
    /**
     * The user has performed a single tap.
     *
     * @param e The motion event that occurred.
     * @return True if the event is consumed, false if the event continues to be processed.
     */
    public boolean onSingleTap(MotionEvent e);
}
