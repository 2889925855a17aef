/*
 * Swipe-to-refresh layout that leaves mainly sideways drags to its children. Each gesture is
 * judged once, after it passes the touch slop, and the result holds until the next ACTION_DOWN.
 */
package com.dallarel.app.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class TSwipeRefreshLayout extends SwipeRefreshLayout {
	private int mTouchSlop;
	private float downX = -1;
	private float downY = -1;
    private float lastX = -1;
    private float lastY = -1;
    private boolean dropEvent = false;
    private boolean interceptEvent = false;
    
	public TSwipeRefreshLayout(Context context) {
		super(context);
		init(context);
	}
	
	public TSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		// The system's scaled touch slop, in pixels.
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {			
		// Falls through so the last point starts equal to the down point.
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dropEvent = false;
			interceptEvent = false;
		case MotionEvent.ACTION_MOVE:
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Only the points reset here; both flags are cleared on the next ACTION_DOWN.
			downX = -1;
			downY = -1;
			lastX = -1;
			lastY = -1;
			break;
		default:
			break;
		}

		// drop the gesture once it moves mainly sideways past the touch slop
		if (!interceptEvent && !dropEvent) {
			// Drops when the move exceeds the slop and its horizontal part exceeds its vertical
			// part. With slop 8, dx 20 and dy 5 the gesture is dropped; with dx 3 and dy 30 it is
			// not.
			dropEvent = !(Math.hypot(lastX - downX, lastY - downY) <= mTouchSlop || Math.abs(lastX - downX) <= Math
					.abs(lastY - downY));
		}

		if (!dropEvent) {
			// Once the base class starts intercepting, the direction check above stops running for
			// this gesture.
			interceptEvent = super.onInterceptTouchEvent(ev);
		}
		return interceptEvent && !dropEvent;
	}
}
