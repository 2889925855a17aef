/*
 * Holds the Sina Weibo login settings together with a shared access token and handler. It checks
 * whether the Weibo SDK is present and formats a millisecond time as a date string with a zone
 * offset.
 */
package com.dallarel.util.sso;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SsoSina {
    private final static String CONSUMER_KEY 	= "YOUR_CONSUMER_KEY";
    private final static String REDIRECT_URL 	= "http://www.redirect.example";

    public static Oauth2AccessToken accessToken = null;

    /**
     * 检测是否有新浪微博sdk
     */
    public static boolean hasSSO() {
        boolean hasSSO = true;
        try {
            // The SDK counts as present only when this class can be loaded by name.
            Class.forName("com.weibo.sdk.android.api.WeiboAPI");
        } catch (Exception e) {
            hasSSO = false;
        }
        return hasSSO;
    }
    
    public static SsoHandler ssoHandler = null;
    
    public static String getExpireDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");  
        return sdf.format(new Date(time));
    }
    
}
