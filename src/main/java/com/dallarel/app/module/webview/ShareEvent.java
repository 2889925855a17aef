/*
 * Carries the outcome of a share attempt as a pair of strings, a result and a target channel. The
 * nested @StringDef annotations restrict those strings when checked by lint at build time. SOURCE
 * retention means nothing is checked at run time, so the constructor and setters store whatever
 * they receive.
 */
package com.dallarel.app.module.webview;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareEvent {

    /**
     * The values of the result constants are plain lowercase words, compared as exact strings.
     */
    public static final String SHARE_RESULT_FAIL = "fail";
    public static final String SHARE_RESULT_SUCCESS = "success";
    public static final String SHARE_RESULT_CANCEL = "cancel";
    public static final String SHARE_RESULT_UNCERTAIN = "uncertain";

    /**
     * The channel constants are compared as exact strings, so the mixed case in values such as
     * "weChat" and "qZone" must be kept.
     */
    public static final String SHARE_TYPE_SINA = "sina";
    public static final String SHARE_TYPE_WECHAT = "weChat";
    public static final String SHARE_TYPE_WEMOMENTS = "weMoments";
    public static final String SHARE_TYPE_QZONE = "qZone";
    public static final String SHARE_TYPE_QQ = "qq";
    public static final String SHARE_TYPE_SMS = "sms";
    public static final String SHARE_TYPE_REFRESH = "refresh";
    public static final String SHARE_TYPE_ZLS = "zls";
    public static final String SHARE_TYPE_BROWSER = "browser";
    public static final String SHARE_TYPE_CLIPBOARD = "clipBoard";
    public static final String SHARE_TYPE_OTHERS = "others";
    public static final String SHARE_TYPE_CLOSE = "close";

    @StringDef( { ShareEvent.SHARE_RESULT_FAIL, ShareEvent.SHARE_RESULT_SUCCESS,  ShareEvent.SHARE_RESULT_CANCEL } )
    @Retention( RetentionPolicy.SOURCE)
    public @interface ShareResult {
    }

    @StringDef( { ShareEvent.SHARE_TYPE_ZLS,
            ShareEvent.SHARE_TYPE_QQ,
            ShareEvent.SHARE_TYPE_QZONE,
            ShareEvent.SHARE_TYPE_WEMOMENTS,
            ShareEvent.SHARE_TYPE_WECHAT,
            ShareEvent.SHARE_TYPE_SINA,
            ShareEvent.SHARE_TYPE_SMS,
            ShareEvent.SHARE_TYPE_BROWSER,
            ShareEvent.SHARE_TYPE_CLIPBOARD } )
    @Retention( RetentionPolicy.SOURCE)
    public @interface ShareType {
    }

    private String shareResult;
    private String shareType;

    /**
     * Stores both values as given, including null, with no check at run time.
     */
    public ShareEvent( @ShareResult String shareResult, @ShareType String shareType) {
        this.shareResult = shareResult;
        this.shareType = shareType;
    }

    public String getShareResult() {
        return shareResult;
    }

    public void setShareResult(@ShareResult String shareResult) {
        this.shareResult = shareResult;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(@ShareType String shareType) {
        this.shareType = shareType;
    }
}
