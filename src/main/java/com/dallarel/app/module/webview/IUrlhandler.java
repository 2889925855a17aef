/*
 * Defines the single callback through which a WebView URL is offered for handling.
 */
package com.dallarel.app.module.webview;

import android.webkit.WebView;

public interface IUrlhandler {
    boolean handleUrl(WebView view, String url);
}
