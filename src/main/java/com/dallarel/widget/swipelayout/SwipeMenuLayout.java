/*
 * A horizontal LinearLayout row whose first child can be dragged left by a ViewDragHelper to
 * reveal a menu view, which is looked up by the id from setMenuViewId. Touches go through the drag
 * helper, and onViewReleased settles the row open or closed by release velocity. computeScroll
 * keeps each settle animation running by invalidating until it ends. The menu id must be set
 * before a layout pass that changes bounds, and openMenu and closeMenu call the listener without a
 * null check, so a listener must be set before they are used.
 */
package com.dallarel.widget.swipelayout;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

@SuppressWarnings("unused")
public class SwipeMenuLayout extends LinearLayout {
    ViewDragHelper mDragHelper;
    /**
     * How far the row may slide left, in pixels; filled from the menu width on the first clamp and
     * kept once it is nonzero.
     */
    int mMinLeft;
    View mMenuView;
    private SwipeListener mSwipeListener;
    /**
     * Set as soon as an open or close starts, not when the slide animation finishes.
     */
    boolean isViewOpened = false;
    private int menuViewId;


    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SwipeListener getSwipeListener() {
        return mSwipeListener;
    }

    public void setSwipeListener(SwipeListener mSwipeListener) {
        this.mSwipeListener = mSwipeListener;
    }

    public int getMenuViewId() {
        return menuViewId;
    }

    public void setMenuViewId(int menuViewId) {
        this.menuViewId = menuViewId;
    }

    public boolean isViewOpened() {
        return isViewOpened;
    }

    public void openMenu() {
        mSwipeListener.onMenuOpening(this);
        isViewOpened = true;
        // Targets a left edge of minus the menu's measured width; invalidate starts the
        // computeScroll loop that drives the slide.
        mDragHelper.smoothSlideViewTo(getChildAt(0), -mMenuView.getMeasuredWidth(), getChildAt(0).getTop());
        invalidate();
    }

    public void closeMenu() {
        mSwipeListener.onMenuClosing(this);
        isViewOpened = false;
        mDragHelper.smoothSlideViewTo(getChildAt(0), 0, getChildAt(0).getTop());
        invalidate();
    }

    private void init() {
        // A sensitivity of 1f keeps ViewDragHelper's default touch slop.
        mDragHelper = ViewDragHelper.create(this, 1f, new SwipeCallback(this));
    }

    /**
     * Closes the row only if it is open, for callers such as a scrolling list.
     */
    public void onItemsScroll() {
        if (isViewOpened)
            closeMenu();
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the settle animation still has frames, and each
        // invalidate schedules the next computeScroll.
        if (mDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        boolean result;
        // Up and cancel end the gesture, so the helper is reset for the next down; returning false
        // lets children still receive the release, for clicks.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mDragHelper.cancel();
            result = false;
        } else {
            result = mDragHelper.shouldInterceptTouchEvent(ev);
        }

        return result;
    }

    /**
     * Position of the last down, which each move is compared against to judge its direction.
     */
    private float lastX, lastY;
    /**
     * True after a mostly horizontal move, so the following up is consumed instead of reaching
     * super as a click.
     */
    private boolean isHandled;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Fires on every down while the row is closed, even when no swipe follows.
                if (!isViewOpened() && mSwipeListener != null)
                    mSwipeListener.onMenuOpening(this);
                break;

            case MotionEvent.ACTION_MOVE:
                setPressed(false);
                interceptParent(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_UP:
                // Returns before super so a swipe does not also count as a click, and clears the
                // flag for the next gesture.
                if (isHandled) {
                    setPressed(false);
                    isHandled = false;
                    return true;
                }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The menu is looked up again only when bounds change; if no view has the id,
            // mMenuView stays null and the drag range and clamp stay at 0.
            mMenuView = findViewById(menuViewId);
        }
    }

    // Mostly horizontal moves keep the parent from intercepting the gesture.
    private void interceptParent(float x, float y) {
        // Example: a down at (100,50) and a move to (60,55) give 40 > 5, so the parent is told not
        // to intercept.
        if (Math.abs(x - lastX) > Math.abs(y - lastY))
        {
            getParent().requestDisallowInterceptTouchEvent(true);
            isHandled = true;
        } else
        {
            getParent().requestDisallowInterceptTouchEvent(false);
            isHandled = false;
        }
    }

    class SwipeCallback extends ViewDragHelper.Callback {
        final SwipeMenuLayout swipeMenuLayout;

        SwipeCallback(SwipeMenuLayout swipeMenuLayout) {
            this.swipeMenuLayout = swipeMenuLayout;
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child may be captured, but onViewReleased ignores releases of the menu view
            // itself.
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A range above 0 lets the drag helper take a sideways drag from a clickable row.
            return swipeMenuLayout.mMenuView == null ? 0 : swipeMenuLayout.mMenuView.getWidth();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild != swipeMenuLayout.mMenuView) {
                int finalLeft = 0;

                // Any leftward release velocity opens the row, for example xvel -300 gives
                // finalLeft = -mMinLeft; zero or rightward velocity leaves 0, which closes it.
                if (xvel < 0) {
                    finalLeft = -swipeMenuLayout.mMinLeft;
                    swipeMenuLayout.isViewOpened = true;
                }

                // click
                if (xvel == 0 && yvel == 0 && swipeMenuLayout.isViewOpened) {
                    // A release with no velocity on an open row is a tap, and it closes the row.
                    swipeMenuLayout.isViewOpened = false;
                    swipeMenuLayout.mDragHelper.settleCapturedViewAt(0, releasedChild.getTop());
                    swipeMenuLayout.invalidate();
                } else {
                    if (finalLeft == 0) {
                        swipeMenuLayout.isViewOpened = false;
                    }
                    swipeMenuLayout.mDragHelper.settleCapturedViewAt(finalLeft, releasedChild.getTop());
                    swipeMenuLayout.invalidate();
                }
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (swipeMenuLayout.mMenuView != null) {
                if (swipeMenuLayout.mMinLeft == 0) {
                    swipeMenuLayout.mMinLeft = swipeMenuLayout.mMenuView.getWidth();
                }

                // Keeps the left edge in [-mMinLeft, 0]; with a 200 px menu, -250 becomes -200 and
                // 30 becomes 0.
                return Math.min(Math.max(left, -swipeMenuLayout.mMinLeft), 0);
            }
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // The menu moves by the same dx so it stays next to the row; this needs mMenuView to
            // be non-null.
            swipeMenuLayout.mMenuView.offsetLeftAndRight(dx);
            swipeMenuLayout.invalidate();
        }

    }


    /**
     * Of these callbacks, this class calls only onMenuOpening and onMenuClosing.
     */
    public interface SwipeListener {

        void onMenuOpened(SwipeMenuLayout layout);

        void onMenuOpening(SwipeMenuLayout layout);

        void onMenuClosed(SwipeMenuLayout layout);

        void onMenuClosing(SwipeMenuLayout layout);
    }

    /**
     * The empty bodies let callers override only the callbacks they need.
     */
    public static class SwipeListenerAdapter implements SwipeListener {

        @Override
        public void onMenuOpened(SwipeMenuLayout layout) {

        }

        @Override
        public void onMenuOpening(SwipeMenuLayout layout) {

        }

        @Override
        public void onMenuClosed(SwipeMenuLayout layout) {

        }

        @Override
        public void onMenuClosing(SwipeMenuLayout layout) {

        }
    }

    static class ConstructorAccessTag {
    }
}
