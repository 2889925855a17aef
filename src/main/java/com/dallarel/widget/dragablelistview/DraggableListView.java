/*
 * A ListView whose registered header and footer views can be stretched by dragging past the list's
 * ends, then spring back when the finger lifts. Each registered view gets a DragState kept in a
 * weak map. onTouchEvent turns vertical finger movement at the top or bottom into height changes
 * through updateMove, which writes the height straight into the view's layout params and sets
 * mFlagNeedLayout. That layout is applied once through tryLayoutChildren, with requestLayout
 * suppressed while the event is handled. On ACTION_UP or ACTION_CANCEL each dragged view enters
 * the release state, and a TimeAnimator driven by ReleaseAnimCallback shrinks it back to its
 * original height and ends in the idle state.
 */
package com.dallarel.widget.dragablelistview;

import android.animation.Animator;
import android.animation.TimeAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class DraggableListView extends ListView {

    /**
     * Written into AbsListView's layout-mode field by modifyLayoutMode before a layout pass during
     * a header drag (TOP) or footer drag (BOTTOM).
     */
    private static final int LAYOUT_FORCE_TOP = 1;
    private static final int LAYOUT_FORCE_BOTTOM = 3;

    /**
     * Headers are inserted at index 0, so this list runs from the most recently added header
     * (lowest on screen, nearest the items) up to the first one added.
     */
    private List<View> mDragHeaderList = new ArrayList<View>();
    private List<View> mDragFooterList = new ArrayList<View>();

    /**
     * Keyed by view; the views are also held by the two lists above, so an entry lives as long as
     * its view stays registered.
     */
    private WeakHashMap<View, DragState> mStateMap = new WeakHashMap<View, DragState>();

    /**
     * Set by DragState.updateViewHeight whenever a layout param height changes; cleared only when
     * tryLayoutChildren actually lays out, so the flag survives while the list is detached.
     */
    boolean mFlagNeedLayout = false;

    /**
     * True only for the duration of onTouchEvent, so height changes made during a touch are laid
     * out once at its end instead of through requestLayout.
     */
    private boolean mFlagBlockLayout = false;


    /**
     * Y of the previous touch event, or -1 when there is no reference point and the next event
     * must not be treated as a drag step.
     */
    private float dragLastY = -1;
    /**
     * True while this view is consuming moves itself and the list's own scrolling has been
     * cancelled.
     */
    private boolean lastIntercept = false;

    /**
     * Attachment flag used only below KitKat, where isAttachedToWindow is not available.
     */
    private boolean isAttachToWidnow = false;


    public DraggableListView(Context context) {
        super(context);
    }

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param ratio 滑动阻力因子
     * @param maxHeight 最大拖拽高度
     */
    public void addDragHeader(View v, float ratio, int maxHeight) {
        addDragHeader(v, ratio, maxHeight, null);
    }

    /**
     * @param ratio 滑动阻力因子
     * @param maxHeight 最大拖拽高度
     */
    public void addDragHeader(View v, float ratio, int maxHeight, OnDragListener listener) {
        initDragViewState(v, ratio, maxHeight, listener);
        mDragHeaderList.add(0, v);
        addHeaderView(v);
    }

    public void addDragFooter(View v, float ratio, int maxHeight) {
        addDragFooter(v, ratio, maxHeight, null);
    }

    public void addDragFooter(View v, float ratio, int maxHeight, OnDragListener listener) {
        initDragViewState(v, ratio, maxHeight, listener);
        mDragFooterList.add(v);
        addFooterView(v);
    }

    /**
     * The view's existing layout params, if any, must be this list's LayoutParams type for the
     * cast to succeed. A negative maxHeight makes the maximum equal the measured height, so
     * updateMove's clamp pins the height and the view cannot stretch.
     */
    private void initDragViewState(View v, float ratio, int maxHeight, OnDragListener listener) {
        LayoutParams params = (LayoutParams) v.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(params);
        }
        int orgHeight = measureHeight(v, params);
        if (maxHeight < 0) {
            // 无需拖动，maxHeight可以忽略
            maxHeight = orgHeight;
        }

        DragState state = new DragState(this, listener, params, orgHeight, maxHeight, ratio);

        mStateMap.put(v, state);
    }

    final DragState getDragState(View v) {
        return mStateMap.get(v);
    }

    /**
     * Only registered views are handled, since getDragState returns nothing for others. The view's
     * visibility is always applied, but height and state are recomputed only when the stored
     * visibility changes.
     */
    public void setDragViewVisilibity(View v, int visibility) {
        if (mDragHeaderList.contains(v) || mDragFooterList.contains(v)) {
            getDragState(v).setVisibility(v, visibility);
        }
    }

    /**
     * 更改原始高度。
     */
    public void setDragViewOrgHeight(View v, int orgHeight) {
        if (mDragHeaderList.contains(v) || mDragFooterList.contains(v)) {
            DragState state = getDragState(v);
            state.params.height = orgHeight;
            int newHeight = measureHeight(v, state.params);
            if (newHeight != state.orgHeight) {
                state.updateOrgHeight(v, newHeight);
            }
        }
    }
    
    /**
     * Returns 0 for a view that was never registered through addDragHeader or addDragFooter.
     */
    public int getDragViewOrgHeight(View v) {
        if (mDragHeaderList.contains(v) || mDragFooterList.contains(v)) {
            return getDragState(v).orgHeight;
        } else {
            return 0;
        }
    }


    /**
     * 更改最大高度。
     *
     * @param maxHeight 可小于{@link #setDragViewOrgHeight}中的高度，此时不接受拖动
     */
    public void setDragViewMaxHeight(View v, int maxHeight) {
        if (mDragHeaderList.contains(v) || mDragFooterList.contains(v)) {
            getDragState(v).updateMaxHeight(v, maxHeight);
        }
    }

    /**
     * 使拖动视图恢复到初始状态
     */
    public void setDragViewRelease(View v) {
        if (mDragHeaderList.contains(v) || mDragFooterList.contains(v)) {
            getDragState(v).notifyRelease(v);
        }
    }

    private int measureHeight(View v, LayoutParams params) {
        v.measure(buildMeasureSpec(params.width), buildMeasureSpec(params.height));
        return v.getMeasuredHeight();
    }

    /**
     * WRAP_CONTENT and MATCH_PARENT are both measured unconstrained, so MATCH_PARENT yields the
     * content size rather than the parent's. Any other value is taken as an exact pixel size.
     */
    private static int buildMeasureSpec(int params) {
        int measureSpec;
        switch (params) {
            case LayoutParams.WRAP_CONTENT:
            case LayoutParams.MATCH_PARENT:
                measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                break;
            default:
                measureSpec = MeasureSpec.makeMeasureSpec(params, MeasureSpec.EXACTLY);
                break;
        }
        return measureSpec;
    }

    /**
     * Holds the most recently started release animator; each release replaces the reference.
     */
    protected TimeAnimator ta;

    public TimeAnimator getTa() {
        return ta;
    }

    @Override
    public void requestLayout() {
        if (!mFlagBlockLayout) {
            super.requestLayout();
        }
    }

    /**
     * Lays out only when attached. Otherwise mFlagNeedLayout stays set, so the next call,
     * including the one at the end of the next touch event, performs the pending layout.
     */
    protected void tryLayoutChildren() {
        boolean isAttach = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? isAttachedToWindow() : isAttachToWidnow;
        if (isAttach) {
            mFlagNeedLayout = false;
            layoutChildren();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        mFlagBlockLayout = true;
        boolean ret = false;
        boolean disableInterceptTouch = false;
        // For headers a downward move is positive, and for footers an upward move is positive. For
        // example, with dragLastY 300 and Y 310, headers get +10 and footers get -10.
        if (dragLastY >= 0) {
            if (reachHead() || isDraged(mDragHeaderList)) {
                float drag = dragViews(mDragHeaderList, event.getY() - dragLastY);
                disableInterceptTouch = drag < 0;
                ret = drag != 0;
            }
            if (!ret && (reachFoot() || isDraged(mDragFooterList))) {
                float drag = dragViews(mDragFooterList, dragLastY - event.getY());
                disableInterceptTouch = drag < 0;
                ret = drag != 0;
            }
        }
        // The reference Y is kept when this event consumed distance or the list sits at either
        // end. Elsewhere it is reset so a later arrival at an end does not produce a jump from an
        // old position.
        dragLastY = !ret && !reachHead() && !reachFoot() ? -1 : event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                lastIntercept = false;
                dragLastY = -1;
                releaseDrag(mDragHeaderList);
                releaseDrag(mDragFooterList);
                break;
            default:
                break;
        }

        // Before the single pending layout, the list is anchored toward the side being dragged.
        // When nothing is in the drag state any more, the list gets the events back.
        if (mFlagNeedLayout) {
            if (isDraged(mDragHeaderList)) {
                modifyLayoutMode(LAYOUT_FORCE_TOP);
            } else if (isDraged(mDragFooterList)) {
                modifyLayoutMode(LAYOUT_FORCE_BOTTOM);
            } else {
                disableInterceptTouch = false;
            }
            tryLayoutChildren();
        }

        // Interception stopped: the event handed to the list is rewritten as ACTION_DOWN so the
        // list starts a fresh gesture from here.
        if (lastIntercept && !disableInterceptTouch) {
            // 拖动结束后让列表重新开始处理手势
            event.setAction(MotionEvent.ACTION_DOWN);
        }
        // Interception starts: the list receives ACTION_CANCEL once to drop its own gesture.
        // disableInterceptTouch is cleared so that cancel reaches super. Later events return true
        // without reaching the list until interception ends.
        if (!lastIntercept && disableInterceptTouch) {
            lastIntercept = true;
            event.setAction(MotionEvent.ACTION_CANCEL);
            disableInterceptTouch = false;
        } else {
            lastIntercept = disableInterceptTouch;
        }

        mFlagBlockLayout = false;
        return disableInterceptTouch || super.onTouchEvent(event);
    }

    /**
     * Positive distance walks the list front to back and negative distance back to front. Each
     * view gets what the earlier ones left over. For example, +30 where the first view consumes 20
     * before hitting its maximum leaves +10 for the next. The sum consumed is returned.
     */
    private float dragViews(List<View> list, float distance) {
        int size = list.size();
        float dis = 0;
        for (int i = 0; i < size; i++) {
            View v = list.get(distance > 0 ? i : size - 1 - i);
            dis += getDragState(v).updateMove(v, distance - dis);
        }
        return dis;
    }

    private boolean isDraged(List<View> list) {
        for (View v : list) {
            if (getDragState(v).state == IDragState.STATE_DRAG) {
                return true;
            }
        }
        return false;
    }

    private void releaseDrag(List<View> list) {
        for (View v : list) {
            getDragState(v).notifyRelease(v);
        }
    }


    private void updateOrgHeights(List<View> list) {
        for (View v : list) {
            DragState state = getDragState(v);
            int newHeight = measureHeight(v, state.params);
            if (newHeight != state.orgHeight) {
                state.updateOrgHeight(v, newHeight);
            }
        }
    }

    /**
     * True when the first adapter position, which is the first header if any, is visible and its
     * top is not above the top padding.
     */
    private boolean reachHead() {
        boolean ret = getChildCount() > 0
                && getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() >= getPaddingTop();
        return ret;
    }

    /**
     * True when the last adapter position is visible and its bottom is not below the bottom
     * padding edge.
     */
    private boolean reachFoot() {
        boolean ret = getChildCount() > 0
                && getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= (getHeight() - getPaddingBottom());
        return ret;
    }


    /**
     * Writes AbsListView's private mLayoutMode through reflection. It returns false if the field
     * is absent, not writable, or of a different type.
     */
    private boolean modifyLayoutMode(int layoutMode) {
        boolean ret = true;
        try {
            Field field = AbsListView.class.getDeclaredField("mLayoutMode");
            field.setAccessible(true);
            field.set(this, layoutMode);
        } catch (NoSuchFieldException e) {
            ret = false;
        } catch (IllegalAccessException e) {
            ret = false;
        } catch (IllegalArgumentException e) {
            ret = false;
        }
        return ret;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachToWidnow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachToWidnow = false;
    }

    static class DragState implements IDragState {

        private final int touchSlop;
        private final float ratio;
        final DraggableListView listView;
        final LayoutParams params;
        private int height;
        int orgHeight;
        private int maxHeight;
        /**
         * 拖拽距离
         */
        private float distance;
        private int visibility;
        int state;
        private OnDragListener onDragListener;


        /**
         * A negative ratio is stored as 0, which leaves the height fixed while distance is still
         * tracked. The height starts at orgHeight in the idle state.
         */
        public DragState(DraggableListView listView, OnDragListener listener,
                         LayoutParams params, int orgHeight, int maxHeight, float ratio) {
            this.listView = listView;
            this.touchSlop = ViewConfiguration.get(this.listView.getContext()).getScaledTouchSlop();
            this.onDragListener = listener;
            this.params = params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            this.orgHeight = orgHeight;
            this.maxHeight = maxHeight;
            this.ratio = ratio >= 0 ? ratio : 0f;
            this.visibility = View.VISIBLE;
            this.state = STATE_IDLE;
            this.distance = 0;
            this.height = orgHeight;
        }

        public int getHeight() {
            return height;
        }

        public int getOrgHeight() {
            return orgHeight;
        }

        public int getState() {
            return state;
        }

        public void updateMaxHeight(View v, int maxHeight) {
            this.maxHeight = maxHeight;
        }

        public void updateOrgHeight(View v, int orgHeight) {
            this.orgHeight = orgHeight;
            calcHeightAndState(v);
        }

        public void setVisibility(View v, int visibility) {
            v.setVisibility(visibility);
            if (this.visibility != visibility) {
                this.visibility = visibility;
                calcHeightAndState(v);
            }
        }

        /**
         * Used by the release animation. Listeners are told only of a state change, not of the
         * height step. A pending layout is applied immediately.
         */
        public void updateHeightAndState(View v, int height, int state) {
            if (height != this.height) {
                this.height = height;
                updateViewHeight(v);
            }
            if (state != this.state) {
                this.state = state;
                notifyDragStateChanged(v, this.state);
            }
            if (listView.mFlagNeedLayout) {
                listView.tryLayoutChildren();
            }
        }

        /**
         * Returns the part of distance this view consumed, in finger units. For example, with
         * height 100, max 105, ratio 1, attenu 0.55 and distance +20, the raw height is 111,
         * clamped to 105, so it returns 5/0.55 ≈ 9.09 and passes the rest to the next view.
         */
        public float updateMove(View v, float distance) {
            float ret;
            if (state == STATE_HIDE) {
                ret = 0;
            } else {
                // 拖拽距离越小阻尼越大，最小为 0.1
                float limit = touchSlop * 8.0f;
                // Ranges from 0.1 to 1.0. For example, with touchSlop 8 the limit is 64, and a
                // stored distance of 32 gives 0.5*0.9+0.1 = 0.55. Shrinking divides by attenu, so
                // a stretched view retracts faster than it grows.
                float attenu = (this.distance > limit ? 1.0f : this.distance / limit) * 0.9f + 0.1f;

                float attenuation = (distance > 0 ? attenu : 1 / attenu) * this.ratio;
                float newHeight = this.height + distance * attenuation;

                // Clamping to the maximum first and the original height last means a maximum below
                // orgHeight pins the height at orgHeight.
                if (newHeight > this.maxHeight) {
                    newHeight = this.maxHeight;
                }
                if (newHeight < this.orgHeight) {
                    newHeight = this.orgHeight;
                }
                float newDistance = this.distance + distance;
                // 头部限制不能拉为负数
                if (!(newDistance >= 0)) {
                    newDistance = 0;
                }
                if (attenuation == 0) {
                    // 此时消耗掉了所有 distance
                    ret = newDistance - this.distance;
                } else {
                    // 按实际高度变化折算消耗的距离
                    ret = (newHeight - this.height) / attenuation;
                }
                newDistance = this.distance + ret;

                // The height is truncated to whole pixels. The comparison below against the float
                // value still notifies when a fractional step or a distance change did not move
                // the pixel height.
                if (this.height != (int) newHeight) {
                    this.height = (int) newHeight;
                    updateViewHeight(v);
                }
                if (this.height != newHeight
                        || this.distance != newDistance) {
                    this.distance = newDistance;
                    notifyDrag(v, this.height, this.distance);
                }

                // Any positive accumulated distance counts as dragging. This also ends a running
                // release animation, whose callback stops once the state is no longer RELEASE.
                int newState = this.distance > 0 ? STATE_DRAG : STATE_IDLE;
                if (newState != this.state) {
                    this.state = newState;
                    notifyDragStateChanged(v, this.state);
                }
            }
            return ret;
        }

        /**
         * Distance is zeroed at once while the height is left for the animator, which reads its
         * starting height in ReleaseAnimCallback's constructor.
         */
        final void notifyRelease(View v) {
            if (this.state == STATE_DRAG) {
                this.distance = 0;
                this.state = STATE_RELEASE;
                notifyDragStateChanged(v, this.state);

                listView.ta = BaseDragableListViewHolder.timeAnim(new ReleaseAnimCallback(listView, v),
                        1);
                listView.ta.start();
            }
        }

        private void calcHeightAndState(View v) {
            int newHeight = this.height;
            // MUST NOT init as IDLE
            int newState = this.state;
            // GONE collapses the height to 1 and INVISIBLE keeps orgHeight, both in the hidden
            // state, where updateMove consumes nothing. Other values leave height and state
            // unchanged.
            switch (visibility) {
                case View.VISIBLE:
                    // Unlike updateMove, this recalculates the height from the whole accumulated
                    // distance with the plain ratio and no attenuation.
                    newHeight = this.orgHeight + (int) (distance * ratio);
                    newState = distance > 0 ? STATE_DRAG : STATE_IDLE;
                    // 限制高度范围
                    newHeight = Math.min(newHeight, this.maxHeight);
                    newHeight = Math.max(newHeight, this.orgHeight);
                    break;
                case View.GONE:
                    distance = 0;
                    newHeight = 1;
                    newState = STATE_HIDE;
                    break;
                case View.INVISIBLE:
                    distance = 0;
                    newHeight = this.orgHeight;
                    newState = STATE_HIDE;
                    break;
            }
            if (this.height != newHeight) {
                this.height = newHeight;
                updateViewHeight(v);
            }
            if (newState != this.state) {
                this.state = newState;
                notifyDragStateChanged(v, this.state);
            }
            if (listView.mFlagNeedLayout) {
                listView.tryLayoutChildren();
            }
        }

        /**
         * Changes the height in place without setLayoutParams. The change reaches the screen only
         * through tryLayoutChildren.
         */
        private void updateViewHeight(View v) {
            listView.mFlagNeedLayout = true;
            v.getLayoutParams().height = this.height;
        }

        private void notifyDrag(View v, int height, float distance) {
            if (onDragListener != null) {
                onDragListener.onDrag(listView, v, height, distance);
            }
        }

        private void notifyDragStateChanged(View v, int state) {
            if (onDragListener != null) {
                onDragListener.onDragStateChanged(listView, v, state);
            }
        }

    }

    interface IDragState {

        /** 无拖动或已恢复到原样 */
        int STATE_IDLE = 0;

        /**
         * 正在拖动。
         * <p>如果原始高度和最大高度一致，则不接受拖动。
         */
        int STATE_DRAG = 1;

        /** 松手恢复到原始高度 */
        int STATE_RELEASE = 2;

        /** 隐藏 */
        int STATE_HIDE = 3;

    }

    /**
     * Extends IDragState so implementations can use the STATE_ constants unqualified.
     */
    public interface OnDragListener extends IDragState {

        /**
         * 当拖动时被调用
         */
        void onDrag(DraggableListView listView, View v, int height, float distance);

        /**
         * 拖动状态发生改变时被调用
         */
        void onDragStateChanged(DraggableListView listView, View v, int state);

    }

    static class ReleaseAnimCallback implements BaseDragableListViewHolder.TimeAnimCallback, IDragState {

        final DraggableListView listView;
        private View v;
        private int startHeight;

        public ReleaseAnimCallback(DraggableListView listView, View v) {
            this.listView = listView;
            this.v = v;
            this.startHeight = this.listView.getDragState(v).getHeight();
        }

        /**
         * Interpolates linearly from the height at release to orgHeight. Within 4 pixels it snaps
         * to orgHeight, goes idle and ends. It also ends early if something else has moved the
         * state off RELEASE.
         */
        @Override
        public void onProgress(Animator animation, float progress) {
            DragState state = listView.getDragState(v);
            if (state.getState() != STATE_RELEASE) {
                animation.end();
            } else {
                int newHeight = startHeight + (int) ((state.getOrgHeight() - startHeight) * progress);
                if (Math.abs(newHeight - state.getOrgHeight()) < 4) {
                    state.updateHeightAndState(v, state.getOrgHeight(), STATE_IDLE);
                    animation.end();
                } else {
                    state.updateHeightAndState(v, newHeight, STATE_RELEASE);
                }
            }
        }

    }
}
