package com.dallarel.app.module.search;

import android.support.v4.view.ViewPager;

/**
 * Notifies the callback, then changes the pager padding to match the selected page.
 */
class MapListHorizontalScrollListWidget$1 implements ViewPager.OnPageChangeListener {
    final MapListHorizontalScrollListWidget widget;
    final int padding;

    MapListHorizontalScrollListWidget$1(MapListHorizontalScrollListWidget widget, int padding) {
        this.widget = widget;
        this.padding = padding;
    }

    @Override
    public void onPageSelected(int position) {
        if (widget.callback != null) {
            widget.callback.onMarkerSelected(position);
        }
        // 首页只留右边距，末页只留左边距
        if (position == 0) {
            widget.pager.setPadding(0, 0, padding, 0);
        } else if (position == widget.productCount - 1) {
            widget.pager.setPadding(padding, 0, 0, 0);
        } else {
            // Middle pages split padding evenly. Example: 20dp gives 10dp on each side.
            widget.pager.setPadding(padding / 2, 0, padding / 2, 0);
        }
        widget.pager.invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
