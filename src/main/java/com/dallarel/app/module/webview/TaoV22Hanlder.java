package com.dallarel.app.module.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dallarel.R;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.ToastUtil;

public class TaoV22Hanlder implements IUrlhandler, IWebviewContants {

    protected AndroidDallarelActivity context;

    
    public TaoV22Hanlder( AndroidDallarelActivity context ) {
        this.context = context;
    }
    
    @Override
    public boolean handleUrl( WebView view, String url ) {
        boolean handled = true; // 是否处理
        // indexOf == 0 is a prefix test; DIAL only opens the dialer with the number filled in, and
        // no call is placed.
        if ( url.indexOf("tel:") == 0 ) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.DIAL");
            intent.setData(Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch ( ActivityNotFoundException ex ) {
                // 无电话设备，提示异常
                    ToastUtil.showToastRes(context, R.string.trip_err_no_telphony);
            }
            
        }  else if ( url!= null && url.startsWith("ontheroad://")) {
            // Uses the WebView's own context, not the handler's activity, to start the intent.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            // In this branch the return value of TUrlActionHandler alone decides whether the URL
            // counts as handled.
            handled = TUrlActionHandler.handleUrl(context, url, "", null, 999);
            if (!handled) {
                        handled = false;
            }
        }
        return handled;
    }

    /**
     * Returns 0 for null, empty, or non-numeric input, because Long.valueOf throws
     * NumberFormatException and that is caught. For example, "4521" gives 4521 and "abc" gives 0.
     */
    protected static long getLongValue( String str ) {
        long ret =0; ;
        try {
            ret = Long.valueOf(str);
        } catch ( Exception e ) {
        }
        return  ret;
    }
}
