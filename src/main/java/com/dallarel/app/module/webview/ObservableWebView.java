/*
 * Forwards each scroll change to the one callback set last, after WebView has handled the scroll
 * itself; with no callback set, scrolling reports nothing.
 */
package com.dallarel.app.module.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scrolling, so a screen can fade its floating navigation bar.
 */
public class ObservableWebView extends WebView {

	/**
	 * Receives only the new horizontal offset l and vertical offset top in pixels; the old offsets
	 * are dropped.
	 */
	public interface OnScrollChangedCallback {
		void onScroll(int l, int top);
	}

	private OnScrollChangedCallback onScrollChangedCallback;

	public ObservableWebView(Context context) {
		super(context);
	}

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedCallback != null) {
			onScrollChangedCallback.onScroll(l, t);
		}
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
		this.onScrollChangedCallback = onScrollChangedCallback;
	}
}
