/*
 * Serves WebView requests from files on the device when an offline copy is configured for the URL,
 * and otherwise leaves the request to the parent client. The URL is mapped to a stored path by
 * NativaH5ConfigManager and resolved by AppConfig. The file is then streamed back with a MIME type
 * taken from the URL's extension. A bad URL, no mapping, or a file that cannot be opened each fall
 * back to the parent's default behaviour.
 */
package com.dallarel.app.module.webview;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.dallarel.app.NativaH5ConfigManager;
import com.dallarel.config.AppConfig;
import com.tornerex.lib.util.debug.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;

public class InterceptWebviewClient extends TaoWebViewClient {

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Logger.log(this.getClass().getSimpleName(), "intercept request url: " + url);
        String nativePath;
        try {
            // Returns null when no offline copy is mapped; a MalformedURLException sends the
            // request straight to the default handling.
            nativePath = NativaH5ConfigManager.getInstance().getOffLineDataPath(url);
        } catch (MalformedURLException e) {
            return super.shouldInterceptRequest(view, url);
        }
        WebResourceResponse ret;
        if (nativePath != null) {
            // The configured path is relative and must be resolved before a File can be opened.
            nativePath = AppConfig.resolveLocalPath(nativePath);
            Logger.log(this.getClass().getSimpleName(), "intercept native path: " + nativePath);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            File file;
            FileInputStream is = null;
            try {
                file = new File(nativePath);
                is = new FileInputStream(file);
                // The extension comes from the URL and not from the file, so "…/app.css?v=2" gives
                // "css" and the matching MIME type. The open stream is owned by the response, so
                // it must not be closed here.
                ret = new WebResourceResponse(
                        mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)), "UTF-8", is);
            } catch (IOException e) {
                Logger.logException(this.getClass().getSimpleName(), e);
                // Also covers a missing file, since FileNotFoundException is an IOException; the
                // page then loads from the network as usual.
                ret = super.shouldInterceptRequest(view, url);
            }
        } else {
            ret = super.shouldInterceptRequest(view, url);
        }

        return ret;
    }
}
