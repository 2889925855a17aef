/*
 * Decides during each gesture whether the parent may take touch events from this pager. Touch-down
 * blocks the parent. A mainly horizontal drag keeps it blocked, a mainly vertical one releases it,
 * and a leftward drag on the last page hands the gesture to the parent and stops this pager from
 * intercepting. Up and cancel release the parent again.
 */
package com.dallarel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dallarel.util.debug.Dbg;

public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setRootView(View roView) {
	}

	protected float oldX = -1;
	private float oldY = -1;
	protected final float THREADHOLD_X = 0;
	
	boolean flag  = false;

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		boolean benren = false;
		final float newX = event.getX();
		final float newY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			oldX = newX;
			oldY = newY;
			
			Dbg.logScoped(Dbg.SCOPE.TEST, "onInterceptTouchEvent ACTION_DOWN " + oldX);
			this.getParent().requestDisallowInterceptTouchEvent(true);
			return super.onInterceptTouchEvent(event);

		case MotionEvent.ACTION_MOVE:
			{
				// oldX and oldY hold the touch-down point, not the previous move, so the deltas
				// measure the whole drag so far.
				float deltaX = Math.abs(oldX - newX);
				float deltaY = Math.abs(oldY - newY);
				float x = oldX - newX;

				Dbg.logScoped(Dbg.SCOPE.TEST, "onInterceptTouchEvent ACTION_MOVE " + newX + "," + getCurrentItem() + "," + (getAdapter() != null ? getAdapter().getCount() : 0));

				// x is positive when the finger moves left. A touch-down at 300 followed by a move
				// to 290 on the last of five pages gives x = 10 > 5, so false is returned without
				// consulting ViewPager.
				if (x > 5 && getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1) {
					Dbg.logScoped(Dbg.SCOPE.TEST, "onInterceptTouchEvent ok move");
					this.getParent().requestDisallowInterceptTouchEvent(false);
					return benren;
				} else if (deltaX > 2 * deltaY) { // 未滑到尽头时，判断是否水平大于y
					
					this.getParent().requestDisallowInterceptTouchEvent(true);

				} else {
					this.getParent().requestDisallowInterceptTouchEvent(false);
				}
			}

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}

		benren = super.onInterceptTouchEvent(event);
		return benren;
	}

}
