/*
 * Records which vertical way the finger last moved while touches pass through this layout, without
 * consuming or changing any event. dispatchTouchEvent updates the shared fields on down, move and
 * up, then always hands the event on to normal RelativeLayout dispatch. getVerticalDirection reads
 * the result, which stays DIRECTION_UNKNOWN until the first move.
 */
package com.dallarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class PinterestRelativeLayout extends RelativeLayout {
    
    public static final int DIRECTION_UP = 0;
    public static final int DIRECTION_DOWN = 1;
    public static final int DIRECTION_UNKNOWN = 2;
    
    protected int direction = DIRECTION_UNKNOWN;
    protected float lastY = Float.MIN_VALUE;
    protected float currentY;
    protected float downY;
    protected boolean isDown;
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        
        switch ( ev.getAction() ) {
        case MotionEvent.ACTION_DOWN:
            currentY = ev.getY();
            downY = ev.getY();
            lastY = Float.MIN_VALUE;
            isDown = true;
            break;
        case MotionEvent.ACTION_UP:
            isDown = false;
            break;
        case MotionEvent.ACTION_MOVE:
            currentY = ev.getY();
            if ( lastY == Float.MIN_VALUE ) {
                // The first move after a down is compared with the down point, and later moves
                // with the previous move. A zero difference counts as up: down at 100 then a move
                // to 90 gives DIRECTION_UP, and a move to 90 again also gives DIRECTION_UP.
                direction = currentY - downY > 0 ? DIRECTION_DOWN : DIRECTION_UP;
            }
            else {
                direction = currentY - lastY > 0 ? DIRECTION_DOWN : DIRECTION_UP;
            }
            lastY = currentY;
            break;
        }

        return super.dispatchTouchEvent(ev);
    }
    
    public int getVerticalDirection() {
        return direction;
    }
    
    public PinterestRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinterestRelativeLayout(Context context) {
        super(context);
    }

}
