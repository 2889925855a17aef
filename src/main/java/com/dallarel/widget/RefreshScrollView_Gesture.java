/*
 * Supplies a ScrollView as the content of the refresh layout provided by AbstractRefreshListView.
 * The overridden hooks do the work: initContentView creates the scroll view and registers it as
 * contentView, isReadyToMove allows a pull only when it is scrolled to the very top, and refresh
 * forwards to an optional OnRefreshListener. Completing or failing a refresh resets the header,
 * and completion also scrolls the content back to the top. The gesture callbacks consume nothing,
 * each returning false or doing nothing.
 */
package com.dallarel.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dallarel.app.troadon.R;

public class RefreshScrollView_Gesture extends AbstractRefreshListView implements
		AdapterRefreshAndMore.RequestRefreshListener {

	public interface OnRefreshListener {

		public void onRefresh();
	}

	protected ScrollView scrollView;
	protected OnRefreshListener onRefreshListener;

	public RefreshScrollView_Gesture(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefreshScrollView_Gesture(Context context) {
		super(context);
	}

	void initScrollView() {
		// The context field is cast to Activity, so this view must be built with an Activity
		// context or a ClassCastException is thrown here.
		scrollView = (ScrollView) ((Activity) context).getLayoutInflater()
				.inflate(R.layout.layout_scroll_empty, null);
		scrollView.setFadingEdgeLength(0);
		scrollView.setHorizontalScrollBarEnabled(false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(scrollView, params);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public void backToTheTop() {
		if (scrollView != null) {
			scrollView.scrollTo(0, 0);
		}
	}

	@Override
	public void onRefreshComplete() {
		resetHeader();
		if (scrollView != null) {
			scrollView.scrollTo(0, 0);
		}
	}

	@Override
	public void onRefreshFailed() {
		resetHeader();
	}

	public OnRefreshListener getOnRefreshListener() {
		return onRefreshListener;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	@Override
	protected void initContentView() {
		initScrollView();

		// contentView is assigned only after initScrollView has created and added the scroll view.
		contentView = scrollView;
	}
	
	@Override
	protected void refresh() {
		// Without a registered listener, a refresh does nothing beyond what the base class does.
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}
	
	@Override
	protected boolean isReadyToMove() {
		// Pulling starts only at a scroll offset of exactly 0; any scroll into the content blocks
		// it.
		return scrollView.getScrollY() == 0 ? true : false;
	}
	
	@Override
	public void resetUi() {

		resetHeader();
	}
	

}
