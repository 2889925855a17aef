package com.dallarel.widget.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row whose first child, the surface, slides left to show the second child, the menu.
 */
public class SwipeLayout extends SwipeMenuLayout {

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSwipeListener(new SwipeListenerAdapter());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View menu = getChildAt(1);
        if (menu != null) {
            if (menu.getId() == View.NO_ID) {
                menu.setId(View.generateViewId());
            }
            setMenuViewId(menu.getId());
        }
    }

    public View getSurfaceView() {
        return getChildAt(0);
    }

    /** Slides the surface back over the menu if it is open. */
    public void close() {
        if (isViewOpened()) {
            closeMenu();
        }
    }
}
