/*
 * Logs page and resource loads and lets an optional handler take over URL loading.
 * shouldOverrideUrlLoading first asks handleUrlLoading, which uses the handler set through
 * setUrlhanlder, and falls back to the default WebViewClient behaviour when that returns false.
 * Subclasses can override handleUrlLoading to change the decision. Pages whose certificate check
 * fails are cancelled.
 */
package com.dallarel.app.module.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tornerex.lib.util.debug.Logger;

public abstract class TaoWebViewClient extends WebViewClient implements IWebviewContants{

	protected IUrlhandler urlhanlder;
	
	public IUrlhandler getUrlhanlder() {
		return urlhanlder;
	}
	

	public void setUrlhanlder(IUrlhandler urlhanlder) {
		this.urlhanlder = urlhanlder;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.log(TaoWebViewActivity.class.getSimpleName(), "url :" + url);
		// A true result means the handler consumed the URL, so the WebView does not load it.
		boolean urlExtraHandled = handleUrlLoading(view, url);
		if(urlExtraHandled) {
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.log(getClass().getSimpleName(), "onPageStarted url: " + url);
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.log(getClass().getSimpleName(), "onPageFinished url: " + url);
		super.onPageFinished(view, url);
	}
	
	@Override
	public void onLoadResource(WebView view, String url) {
		Logger.log(getClass().getSimpleName(), "loading resource: " + url);
		super.onLoadResource(view, url);
	}
	
	
	/**
	 * With no handler set this returns false, so every URL goes through the default loading path.
	 */
	protected boolean handleUrlLoading(WebView view, String url) {
		if(urlhanlder != null) {
			return urlhanlder.handleUrl(view, url);
		}
		return false;
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// 证书校验失败时不继续加载
		handler.cancel() ;
	}
}
