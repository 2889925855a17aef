package com.dallarel.widget.dragablelistview;

import android.animation.Animator;
import android.animation.TimeAnimator;
import android.view.View;

/**
 * A header or footer that a DraggableListView stretches; it owns the view and its listener.
 */
public abstract class BaseDragableListViewHolder implements DraggableListView.OnDragListener {

    /** Time in milliseconds for a progress of 1 at speed 1. */
    static final int ANIM_DURATION = 300;

    protected final DraggableListView listView;
    protected final View view;

    protected BaseDragableListViewHolder(DraggableListView listView, View view) {
        this.listView = listView;
        this.view = view;
    }

    /**
     * An unstarted animator that reports progress from 0 to 1 over ANIM_DURATION / speed ms and
     * then ends; the callback may end it sooner.
     */
    public static TimeAnimator timeAnim(final TimeAnimCallback callback, final int speed) {
        final TimeAnimator animator = new TimeAnimator();
        animator.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                float progress = Math.min(1f, totalTime * Math.max(speed, 1) / (float) ANIM_DURATION);
                callback.onProgress(animation, progress);
                if (progress >= 1f && animation.isRunning()) {
                    animation.end();
                }
            }
        });
        return animator;
    }

    public interface TimeAnimCallback {
        void onProgress(Animator animation, float progress);
    }
}
