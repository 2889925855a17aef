/*
 * Turns TimeAnimator frame deltas into clamped elapsed time for a Display.TimeAnimCallback, and
 * ends the animator once the duration is met.
 */
package com.dallarel.display;

import android.animation.TimeAnimator;

class TimeAnimListener implements TimeAnimator.TimeListener{
    private Display.TimeAnimCallback callback;
    /**
     * Built by summing deltaTime, not read from totalTime.
     */
    private long elapsed = 0;
    private int duration;
    
    public TimeAnimListener(Display.TimeAnimCallback callback, int duration){
        this.callback = callback;
        this.duration = duration;
    }

    @Override
    public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
        elapsed += deltaTime;
        // A negative duration means no limit. Otherwise the last report is clamped to exactly
        // duration, e.g. 16 ms frames with duration 100 reach 112 and report 100.
        if (duration >= 0 && elapsed >= duration){
            elapsed = duration;
            animation.end();
        }
        if (callback != null){
            callback.onProgress(animation, elapsed, duration);
        }
    }
}
