/*
 * Uses an ObservableWebView, inflated from a layout, as the content of the refresh layout from
 * AbstractRefreshListView. The overridden hooks let a pull start when the page is at or above its
 * top, and pass a refresh to an optional OnWebViewRefreshListener. resetUi returns both header and
 * footer to their starting look. getWebView exposes the inflated view so callers can load pages
 * into it.
 */
package com.dallarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dallarel.app.module.webview.ObservableWebView;
import com.dallarel.app.troadon.R;

public class RefreshWebView extends AbstractRefreshListView {

	public interface OnWebViewRefreshListener {
		public void onWebViewRefreshStart();
	}

	protected ObservableWebView webView;
	protected OnWebViewRefreshListener onWebViewRefreshListener;

	public RefreshWebView(Context context) {
		super(context);
	}

	public RefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefreshWebView(Context context, boolean addHeader) {
		super(context, addHeader);
	}

	public RefreshWebView(Context context, AttributeSet attrs, boolean b) {
		super(context, attrs, b);
	}

	@Override
	protected void initContentView() {
		webView = (ObservableWebView) LayoutInflater
				.from(getContext()).inflate(R.layout.layout_webview, null);
		// contentView is set before the view is added, and both point to the same web view.
		contentView = webView;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(webView, params);
	}

	@Override
	public void backToTheTop() {

	}

	@Override
	protected void refresh() {
		if (onWebViewRefreshListener != null) {
			onWebViewRefreshListener.onWebViewRefreshStart();
		}
	}

	@Override
	protected boolean isReadyToMove() {
		// Uses <= 0 rather than == 0, so a web view overscrolled above its top still counts as
		// ready.
		return webView.getScrollY() <= 0 ? true : false;
	}

	@Override
	public void resetUi() {
		resetHeader();
		// footerState is cleared to 0 before the footer is redrawn in its normal state.
		footerState = 0;
		showFooterNormal();
	}

	@Override
	public void setHeader(boolean hasHeader) {
		// Only stores the flag; nothing is added or removed here.
		this.hasHeader = hasHeader;
	}

	public ObservableWebView getWebView() {
		return webView;
	}

	public void setOnWebViewRefreshListener(
			OnWebViewRefreshListener onWebViewRefreshListener) {
		this.onWebViewRefreshListener = onWebViewRefreshListener;
	}

}
