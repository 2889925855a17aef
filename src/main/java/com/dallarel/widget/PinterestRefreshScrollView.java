/*
 * A pull-to-refresh scroll view that can open or close a hidden view before scrolling its content.
 * It does this by moving that view's bottom padding between -maxMovingHeight (closed) and
 * minMovingHeight (open). onScroll finds the nearest PinterestRelativeLayout ancestor, classifies
 * each move with getDirection, and either adjusts the padding or hands the event to the
 * superclass. onFling starts a FlingThread that animates the padding in steps posted to the UI
 * thread. Both gestures fall through to the superclass unless hiddenView and a non-zero
 * maxMovingHeight are set.
 */
package com.dallarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.dallarel.framework.activity.AndroidDallarelActivity;

public class PinterestRefreshScrollView extends RefreshScrollView_Gesture {
	protected View hiddenView;
	/**
	 * Drag divisor: the padding moves by distanceY / scale, so a 40 px drag changes it by 20 px.
	 */
	protected int scale = 2;
	protected static final int INTERVAL = 30;
	protected int maxMovingHeight;
	protected int minMovingHeight;
	
	public PinterestRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinterestRefreshScrollView(Context context) {
		super(context);
	}
	
	protected PinterestRelativeLayout outView;
	/**
	 * Walks up from the given view's parent until a PinterestRelativeLayout is found or the chain
	 * ends. If none is found, outView stays null and the search repeats on the next scroll.
	 */
	private void getParentView(ViewParent parent) {
		ViewParent parentView = parent.getParent();
		if (parentView == null) return;
		if (parentView instanceof PinterestRelativeLayout) {
			outView = (PinterestRelativeLayout) parentView;
		} else {
			getParentView(parentView);
		}
	}

	public View getHiddenView() {
		return hiddenView;
	}

	/**
	 * A null argument is ignored, keeping the previous view.
	 */
	public void setHiddenView(View hiddenView) {
		if (hiddenView != null)
		this.hiddenView = hiddenView;
	}
	
	/**
	 * Returns 1 (open) only for a negative distanceY while outView reports vertical direction 1.
	 * Returns 0 (close) only for a non-negative distanceY while it reports 0. Otherwise it returns
	 * 2, which onScroll always passes to the superclass.
	 */
	protected int getDirection(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		int direction = 1;
		if (distanceY < 0) {
			if (outView == null || outView.getVerticalDirection() != 1) {
        		direction = 2;
			} else {
				direction = 1;
			}
		} else {
			if (outView != null && outView.getVerticalDirection() == 0) {
				direction = 0;
			} else {
				direction = 2;
			}
		}
		return direction;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		if (outView == null) {
			getParentView(PinterestRefreshScrollView.this);
		}
		if (hiddenView == null || maxMovingHeight == 0) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		int padding = hiddenView.getPaddingBottom();
		int direction = getDirection(e1, e2, distanceX, distanceY);
		// Fully closed: only an opening move that isReadyToMove allows changes the padding. For
		// example, with padding -100, minMovingHeight 0 and distanceY -30, the result is -100 -
		// (-15) = -85, so the view opens by 15 px.
		if (padding <= -maxMovingHeight) {
			if (direction == 0) {
				return super.onScroll(e1, e2, distanceX, distanceY);
			} else if (direction == 1) {
				if (isReadyToMove()) {
					int currentHeight = (int) (hiddenView.getPaddingBottom() - (distanceY / scale));
					currentHeight = Math.min(currentHeight, minMovingHeight); // 到达极限
					hiddenView.setPadding(hiddenView.getPaddingLeft(),
							hiddenView.getPaddingTop(),
							hiddenView.getPaddingRight(), currentHeight);
				} else {
					return super.onScroll(e1, e2, distanceX, distanceY);
				}
			} else {
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
		} else if (padding >= minMovingHeight) { // 刚好到达极限
			if (direction == 0) {
				if (state != 0) {
					return super.onScroll(e1, e2, distanceX, distanceY);
				} else {
					int currentHeight = (int) (hiddenView.getPaddingBottom() - (distanceY / scale));
					currentHeight = Math.max(currentHeight, -maxMovingHeight);
					hiddenView.setPadding(hiddenView.getPaddingLeft(),
							hiddenView.getPaddingTop(),
							hiddenView.getPaddingRight(), currentHeight);
				}
			} else {
				if (direction == 1) {
					return super.onScroll(e1, e2, distanceX, distanceY);
				} else {
					return super.onScroll(e1, e2, distanceX, distanceY);
				}
			}
		} else {
			// Partly open: opening moves widen it further without the isReadyToMove check, and
			// closing moves while state is 0 shrink it.
			if (direction == 0) {
				if (state != 0) {
					return super.onScroll(e1, e2, distanceX, distanceY);
				} else {
					int currentHeight = (int) (hiddenView.getPaddingBottom() - (distanceY / scale));
					currentHeight = Math.max(currentHeight, -maxMovingHeight);
					hiddenView.setPadding(hiddenView.getPaddingLeft(),
							hiddenView.getPaddingTop(),
							hiddenView.getPaddingRight(), currentHeight);
				}
			} else {
				if (direction == 1) {
					int currentHeight = (int) (hiddenView.getPaddingBottom() - (distanceY / scale));
					currentHeight = Math.min(currentHeight, minMovingHeight); // 到达极限
					hiddenView.setPadding(hiddenView.getPaddingLeft(),
							hiddenView.getPaddingTop(),
							hiddenView.getPaddingRight(), currentHeight);
				} else {
					return super.onScroll(e1, e2, distanceX, distanceY);
				}
			}
		}
		// Reaching here means the padding absorbed the move, so the content itself does not
		// scroll.
		return true;
	}
	
	public int getMaxMovingHeight() {
		return maxMovingHeight;
	}

	public void setMaxMovingHeight(int maxMovingHeight) {
		this.maxMovingHeight = maxMovingHeight;
	}

	public int getMinMovingHeight() {
		return minMovingHeight;
	}

	public void setMinMovingHeight(int minMovingHeight) {
		this.minMovingHeight = minMovingHeight;
	}

	@SuppressWarnings("deprecation")
	@Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
		if (hiddenView == null || maxMovingHeight == 0) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}
		int padding = hiddenView.getPaddingBottom();
		// Outside the range the fling is swallowed without animating or scrolling. Inside it, the
		// fling always animates the padding and never reaches the superclass.
		if (padding < -maxMovingHeight || padding > minMovingHeight)
			return true;
		FlingThread ft = new FlingThread(this, (int) velocityY);
		ft.start();
		return true;
	}
	
	static class FlingThread extends Thread {
		int initValue;
		private boolean isCancelled;
		final PinterestRefreshScrollView owner;
		public FlingThread(PinterestRefreshScrollView owner, int velocity) {
			super();
			this.owner = owner;
			int value = velocity / 10;
			// Only the positive side is capped. With maxMovingHeight 150, a velocity of 2000 gives
			// 200, capped to 150, while -2000 stays -200.
			initValue = Math.min(value, owner.maxMovingHeight);
		}
		
		public void run() {
			// count is the distance left, and each pass moves by step = initValue / 10. For
			// example, 150 gives step 15 and count reaches 0 after ten passes, so an eleventh pass
			// runs before count drops below zero. A velocity under 100 in magnitude gives step 0
			// and stops after one pass.
			int count = Math.abs(initValue);
			while (!isCancelled) {
				final int step = initValue / 10;
				// Padding is changed only on the UI thread, and only when the context is an
				// AndroidDallarelActivity.
				if (owner.context instanceof AndroidDallarelActivity) {
					((AndroidDallarelActivity)owner.context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							int currentHeight = 0;
							if (initValue > 0) {
								// A positive initValue opens toward minMovingHeight, and otherwise
								// the view closes toward -maxMovingHeight; each step is clamped at
								// that end.
								currentHeight = Math.min(owner.hiddenView.getPaddingBottom() + step, owner.minMovingHeight);
							} else {
								currentHeight = Math.max(owner.hiddenView.getPaddingBottom() + step, -owner.maxMovingHeight);
							}
							owner.hiddenView.setPadding(owner.hiddenView.getPaddingLeft(),
									owner.hiddenView.getPaddingTop(),
									owner.hiddenView.getPaddingRight(), currentHeight);
						}
					});
				}
				count -= Math.abs(step);
				if (count < 0 || step == 0)
					break;
				try {
					// Pauses INTERVAL (30 ms) between steps; an interruption is only logged, and
					// the loop goes on.
					sleep(INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
