/*
 * Turns vertical finger drags on the list into callbacks: per-move distance changes while the
 * finger moves up or down, then the release velocity when it lifts. ACTION_DOWN has to come first,
 * because it stores a copy of the down event and resets the velocity tracker, and later moves are
 * measured against both. Up or cancel reports the velocity and releases the copy.
 */
package com.dallarel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class MyJourneyOrderListView extends ListView {
	
	private VelocityTracker mVelocityTracker;
	private MotionEvent downEvent;
	//防止滑动过程中误差
	private final int touchSlop;
	private float lastPosX = 0f, lastPosY = 0f;
	/**
	 * Signed raw-Y offset from the down point at the last report, so each callback gets only the
	 * change since then; it goes back to 0 on up or cancel.
	 */
	private float lastDistance = 0;
	private onScrollChangedListener scrollChangedListener;
	
	public MyJourneyOrderListView(Context context) {
		super(context);
		// Slop comes from the platform ViewConfiguration, scaled for screen density.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public MyJourneyOrderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public MyJourneyOrderListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public MyJourneyOrderListView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	public void setScrollChangedListener(onScrollChangedListener scrollChangedListener){
		this.scrollChangedListener = scrollChangedListener;
	}
	
	/**
	 * Always returns true without calling super, so the whole gesture is consumed here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			final float x = event.getX();
			final float y = event.getY();
			lastPosX = x;
			lastPosY = y;
			
			// A copy is needed because the system reuses the passed event after dispatch; the copy
			// is recycled on up or cancel.
			downEvent = MotionEvent.obtain(event);
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			} else {
				// The tracker is reused across gestures; clear drops samples from the previous
				// one.
				mVelocityTracker.clear();
			}
			
			mVelocityTracker.addMovement(event);
			
			break;
		case MotionEvent.ACTION_MOVE:
			mVelocityTracker.addMovement(event);
			// Units of 1000 give velocity in pixels per second.
			mVelocityTracker.computeCurrentVelocity(1000);
			// Only the vertical offset is checked against the slop; below it no callback fires.
			if(Math.abs(downEvent.getRawY() - event.getRawY()) > touchSlop) {
				float differX = Math.abs(event.getRawX() - downEvent.getRawX());
				float differY = Math.abs(event.getRawY() - downEvent.getRawY());
				// Callbacks fire only for mostly vertical drags.
				if(differY > differX) {
					// A negative offset means the finger moved up.
					if(event.getRawY() - downEvent.getRawY() < 0) {
						if(scrollChangedListener != null){
							// Example: down at rawY 500, moves to 480 then 470: onScrollUp(-20),
							// then onScrollUp(-10). The offset is only stored while a listener is
							// set.
							scrollChangedListener.onScrollUp(event.getRawY() - downEvent.getRawY() - lastDistance);
							lastDistance = event.getRawY() - downEvent.getRawY();
						}
						
					}else {
						if(scrollChangedListener != null){
							scrollChangedListener.onScrollDown(event.getRawY() - downEvent.getRawY() - lastDistance);
							lastDistance = event.getRawY() - downEvent.getRawY();
						}
						
					}
					
				}
			}
			
			break;
		// Up falls through to cancel, so both end the gesture the same way.
		case MotionEvent.ACTION_UP:
			
		case MotionEvent.ACTION_CANCEL:
			lastDistance = 0;
			Log.d("", "Y velocity: " + mVelocityTracker.getYVelocity());
			if(scrollChangedListener != null){
				scrollChangedListener.onFinishScroll(mVelocityTracker.getYVelocity());
			}
			downEvent.recycle();
			downEvent = null;
			break;
		}
		return true;
	}

	/**
	 * 我的行程，订单列表listview滑动时的回调
	 *
	 */
	public interface onScrollChangedListener {
		//手指滑动结束时回调
		public void onFinishScroll(float velocity);
		//以下参数代表手指一次move事件时的滑动距离：
		//手指向上滑动
		public void onScrollUp(float distance);
		//手指向下滑动
		public void onScrollDown(float distance);
	}

}
