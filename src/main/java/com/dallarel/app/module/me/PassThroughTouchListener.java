/*
 * Returns false for every touch, so events are never consumed and still reach the list view's own
 * touch handling.
 */
package com.dallarel.app.module.me;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener
{
    final AllMessageListFragment fragment;

    PassThroughTouchListener(AllMessageListFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        return false;
    }
}
