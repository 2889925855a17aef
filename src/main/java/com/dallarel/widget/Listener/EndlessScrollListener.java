package com.dallarel.widget.Listener;

import android.widget.AbsListView;

/**
 * Asks for the next page when the list scrolls within visibleThreshold items of its end, once per
 * page, while hasMoreDataToLoad says that more remain.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
	private static final int DEFAULT_THRESHOLD = 5;

	private final int visibleThreshold;
	private int currentPage = 0;
	private int previousTotalItemCount = 0;
	private boolean loading = false;

	public EndlessScrollListener() {
		this(DEFAULT_THRESHOLD);
	}

	public EndlessScrollListener(int visibleThreshold) {
		this.visibleThreshold = visibleThreshold;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		invokeOnScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/** The paging rule, for subclasses that override onScroll. */
	protected void invokeOnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount < previousTotalItemCount) {
			resetState();
			previousTotalItemCount = totalItemCount;
		}
		if (loading && totalItemCount > previousTotalItemCount) {
			loading = false;
			previousTotalItemCount = totalItemCount;
		}
		if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount
				&& hasMoreDataToLoad()) {
			loading = true;
			previousTotalItemCount = totalItemCount;
			loadMoreData(++currentPage);
		}
	}

	/** Starts again from the first page, as after a refresh. */
	public void resetState() {
		currentPage = 0;
		previousTotalItemCount = 0;
		loading = false;
	}

	protected abstract void loadMoreData(int page);

	protected abstract boolean hasMoreDataToLoad();
}
