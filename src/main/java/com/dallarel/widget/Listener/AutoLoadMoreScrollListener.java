/*
 * Passes each scroll stop that shows the list's last row to one callback; positions while the list
 * is moving are ignored.
 */
package com.dallarel.widget.Listener;

import android.widget.AbsListView;

/**
 * Calls back when the list comes to rest with its last item shown.
 */
public class AutoLoadMoreScrollListener implements AbsListView.OnScrollListener {
	private final OnLoadMoreCallback callback;

	public AutoLoadMoreScrollListener(OnLoadMoreCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// An empty list also matches, since both sides are -1. Every stop at the end calls back
		// again, because nothing here blocks a repeat.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			callback.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public interface OnLoadMoreCallback {
		void onLoadMore();
	}
}
