package com.dallarel.app.module.im.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallarel.widget.swipelayout.SwipeMenuLayout;

class ConsultViewHolder$1 extends SwipeMenuLayout.SwipeListenerAdapter {
    final ConsultViewHolder holder;

    ConsultViewHolder$1(ConsultViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onMenuOpening(SwipeMenuLayout view) {
        // 点击时只能有一个条目打开
        RecyclerView rv = (RecyclerView) view.getParent();
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        int count = end - start;
        for (int i = 0; i <= count; i++) {
            View child = rv.getChildAt(i);
            if (child instanceof SwipeMenuLayout) {
                SwipeMenuLayout swipe = (SwipeMenuLayout) child;
                if (swipe.isViewOpened()) {
                    swipe.closeMenu();
                    child.setPressed(false);
                }
            }
        }
    }
}
