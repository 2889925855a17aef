/*
 * Adds handling for two payment-gateway return URLs in front of the routing inherited from
 * TaoV22Hanlder. A URL that starts with either configured callback address has its result and
 * order id read from the query string. The user is then sent to PaySuccessActivity or
 * PayFailureActivity, and the current activity is finished. Any other URL falls through to the
 * parent's handling.
 */
package com.dallarel.app.module.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dallarel.app.module.pay.PayFailureActivity;
import com.dallarel.config.ApiConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.SharedPreferenceUtil;

public class TaoV23Handler extends TaoV22Hanlder {

    /**
     * Query parameter names read from the two callback URLs; SUCCESS and REMARK2 are read in upper
     * case, exactly as written.
     */
    private static final String CCB_SUCCESS = "SUCCESS"; 

    private static final String CCB_REMARK = "REMARK2"; 

    private static final String QUICK_PAY_RESULT = "payResult"; 

    private static final String QUICK_PAY_EXT = "ext1"; 

    
    public TaoV23Handler( AndroidDallarelActivity context ) {
        super(context);
    }

    @Override
    public boolean handleUrl( WebView view, String url ) {
        boolean handled = true; // 是否处理
        // These prefix checks run before super.handleUrl, so callback URLs never reach the
        // parent's routing and are always reported as handled.
        if ( url.startsWith(ApiConfig.ADDRESS_CCB_CALLBACK)) {
                Uri uri = Uri.parse(url);
                handleCCBCallback(uri.getQueryParameter(CCB_SUCCESS), uri.getQueryParameter(CCB_REMARK));
        } else if (url.startsWith(ApiConfig.ADDRESS_99Bill_CALLBACK)) {
            Uri uri = Uri.parse(url);
            handle99BillCallback(uri.getQueryParameter(QUICK_PAY_RESULT), uri.getQueryParameter(QUICK_PAY_EXT));
        } else {
            handled = super.handleUrl(view, url);
        }
        return handled;
    }
    
    protected void handleCCBCallback(String success, String remark2) {
        // The order id comes from REMARK2; if it is absent or not numeric it becomes 0.
        Long orderId = getLongValue(remark2);
        // "Y" means success and "E" closes the page with no result screen. Any other value,
        // including a missing parameter (null), is treated as failure.
        if ("Y".equals(success)) {
            navToResulst(true, orderId);
        } else if ("E".equals(success)) {
            context.finish();
        } else {
            navToResulst(false, orderId);
        }
    }   
    
    protected void handle99BillCallback(String result, String orderId) {
        Long id = getLongValue(orderId);
        // Only the exact string "10" counts as success; "1", "10 ", or null all lead to the
        // failure screen.
        if ("10".equals(result)) {
            navToResulst(true, id);
        } else  { 
                navToResulst(false, id);
        }
    }

    /**
     * On success, the order id is appended to ADDRESS_PAY_RESULT, so id 42 gives that address
     * followed by "42". On failure, the price is read from preferences and defaults to -1 when
     * none is stored. The activity is finished after the new one starts, so pressing back does not
     * return to the gateway page.
     */
    protected void navToResulst( boolean result, long orderId ) {
        Intent intent;
        if ( result ) {
            intent = new Intent(context, PaySuccessActivity.class);
            intent.putExtra("from", context.getFrom());
            intent.putExtra("url", ApiConfig.ADDRESS_PAY_RESULT + orderId);
        } else {
            intent = new Intent(context, PayFailureActivity.class);
            
            
            float price =  SharedPreferenceUtil.getPreferences(context).getFloat("price", -1);
            boolean isSlave = SharedPreferenceUtil.getBoolean(context, "key_is_slave");
            
            intent.putExtra("price", price);
            intent.putExtra("key_is_slave", isSlave);
            intent.putExtra("orderId", orderId);
            intent.putExtra("from", context.getFrom());
        }
        context.startActivity(intent);
        context.finish();
    }

}
