/*
 * Measures the displacement and straight-line distance from a first motion event to a second, such
 * as a gesture's down event and its current event. Every method returns zero when either event is
 * null.
 */
package com.dallarel.display;

import android.view.MotionEvent;

public class Touch {

    public static float deltaX(MotionEvent MotionEvent1, MotionEvent MotionEvent2) {
        // Positive when the second event lies to the right of the first. A null event yields 0, so
        // callers need no guard.
        if (MotionEvent1 == null || MotionEvent2 == null) return 0;
        return MotionEvent2.getX() - MotionEvent1.getX();
    }
    
    public static float deltaY(MotionEvent MotionEvent1, MotionEvent MotionEvent2) {
        if (MotionEvent1 == null || MotionEvent2 == null) return 0;
        return MotionEvent2.getY() - MotionEvent1.getY();
    }
    
    public static float absDeltaX(MotionEvent MotionEvent1, MotionEvent MotionEvent2) {
        return Math.abs(deltaX(MotionEvent1, MotionEvent2));
    }
    
    public static float absDeltaY(MotionEvent MotionEvent1, MotionEvent MotionEvent2) {
        return Math.abs(deltaY(MotionEvent1, MotionEvent2));
    }
    
    public static float distance(MotionEvent MotionEvent1, MotionEvent MotionEvent2){
        // Euclidean distance, e.g. dx 3 and dy 4 give 5. The null case gives 0 through deltaX and
        // deltaY.
        return (float)  Math.hypot(deltaX(MotionEvent1, MotionEvent2), deltaY(MotionEvent1, MotionEvent2));
    }
}
