/*
 * Static helpers that share a web page to WeChat friends or moments, Sina Weibo, QQ and Qzone.
 * Each SDK client is created lazily on first use and kept in a static field for the rest of the
 * process. Results are posted to the default EventBus as ShareEvent objects carrying success, fail
 * or cancel and a target name. The WeChat path posts only when WeChat is missing, and Weibo hands
 * off to SinaWeiboEntryActivity.
 */
package com.dallarel.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dallarel.app.module.webview.ShareEvent;
import com.dallarel.app.troadon.SinaWeiboEntryActivity;
import com.dallarel.app.troadon.wxapi.WXObject;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.UmengUtil;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tornerex.lib.util.text.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ShareUtil {

    private static IWeiboShareAPI weiboApi;
    private static Tencent tencent;

    /**
     * Creates the WeChat client on first call, so it also serves as the initializer the WeChat
     * share methods depend on.
     */
    public static boolean isWeChatAvailable(Context context) {
        initWeChat(context);
        return wxObject.isWxInstalled();
    }

    public static boolean isWeiboInstalled(Context context) {
        initWeibo(context);
        return weiboApi.isWeiboAppInstalled();
    }

    private static void initWeChat(Context context) {
        if (wxObject == null) {
            wxObject = new WXObject(context);
            wxObject.registerAndCheckInstalled();
        }
    }

    /**
     * Registers the app with the Weibo SDK once; later calls reuse the same client.
     */
    private static void initWeibo(Context context) {
        if (weiboApi == null) {
            weiboApi = WeiboShareSDK.createWeiboAPI(context,
                    "YOUR_WEIBO_APP_KEY");
            weiboApi.registerApp();
        }
    }

    private static void initQQ(Context context) {
        if (tencent == null) {
            // Uses the application context, so the cached client does not hold on to the calling
            // activity.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        }
    }

    /**
     * Set by initWeChat and read directly by WeChatShareClickListener, which never initializes it.
     */
    static WXObject wxObject;

    public static void shareToWeChat(AndroidDallarelActivity activity,
            String url, Bitmap bitmap, String title, String description,
            boolean toFriends) {
        // With a productId of -1, the tracked variant never records an Umeng event.
        shareToWeChatTracked(activity, url, bitmap, title, description, -1, toFriends);
    }

    public static void shareToWeChatTracked(AndroidDallarelActivity activity, String url,
            Bitmap bitmap, String title, String description, long productId, boolean toFriends) {

        // A missing WeChat is reported both as a toast and as a fail ShareEvent, whose target is
        // weChat for friends or weMoments for moments.
        if (!isWeChatAvailable(activity)) {
            ToastUtil.showAppToastRes(R.string.wechat_missing);
            EventBus.getDefault().post(new ShareEvent("fail", toFriends ? "weChat" : "weMoments"));
            return;
        }

        if (wxObject != null && toFriends) {
            // Records which target the latest WeChat share used before the SDK call.
            wxFriendsShare = true;
            boolean success = wxObject.shareWebpage(url, bitmap, title, description, true);
            // The Umeng event fires only when the SDK call reports success and the product id is
            // greater than zero.
            if (success && productId > 0) {
                UmengUtil.trackEvent(activity, "ProductShareWxFriends");
            }
        } else if (wxObject != null && !toFriends) {
            wxFriendsShare = false;
            // The moments call passes description in the title slot and title in the description
            // slot, the reverse of the friends call.
            boolean success = wxObject.shareWebpage(url, bitmap, description, title, false);
            if (success && productId > 0) {
                UmengUtil.trackEvent(activity, "ProductShareWxMoments");
            }
        }
    }

    /**
     * Target of the most recent WeChat share: true for friends, false for moments.
     */
    public static boolean wxFriendsShare = false;

    public static void shareToWeibo(AndroidDallarelActivity activity,
            String url, Bitmap bitmap, String title, String description) {

        // Trimming, appending a space, then joining with one more space puts two spaces before the
        // URL. For example, " nice " becomes "nice " and then "nice  " plus the URL.
        description = description.trim() + " ";
        Intent intent = new Intent(activity, SinaWeiboEntryActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("des", description + " " + url);
        // Bitmap is Parcelable, so it travels inside the intent extras to SinaWeiboEntryActivity.
        intent.putExtra("bitmap", bitmap);
        activity.startActivity(intent);

    }

    public static void shareToQQ(AndroidDallarelActivity activity, String url,
            Bitmap bitmap, String title, String description, String image) {
        initQQ(activity);
        final Bundle params = new Bundle();
        // The same req_type value is used for Qzone. QQ takes a single image URL string here,
        // while Qzone takes a list.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", url);
        params.putString("imageUrl", image);
        params.putString("appName",
                StringUtil.getStringById(R.string.app_name));
        // Each listener callback maps to one ShareEvent result for the qq target.
        tencent.shareToQQ(activity, params, new IUiListener() {

            @Override
            public void onError(UiError uiError) {
                EventBus.getDefault().post(new ShareEvent("fail", "qq"));
            }

            @Override
            public void onComplete(Object object) {
                EventBus.getDefault().post(new ShareEvent("success", "qq"));
            }

            @Override
            public void onCancel() {
                EventBus.getDefault().post(new ShareEvent("cancel", "qq"));
            }
        });
    }

    public static void shareToQzone(AndroidDallarelActivity activity,
            String url, Bitmap bitmap, String title, String description,
            String image) {
        initQQ(activity);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("summary", description);
        params.putString("title", title);
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(image);
        // Qzone reads imageUrl as a string list, so the single image is wrapped in a one-element
        // list.
        params.putStringArrayList("imageUrl", imgs);
        params.putString("targetUrl", url);
        tencent.shareToQzone(activity, params, new IUiListener() {
            @Override
            public void onError(UiError uiError) {
                // Only the Qzone error path also shows the SDK error message as a toast.
                ToastUtil.showAppToast(uiError.errorMessage);
                EventBus.getDefault().post(new ShareEvent("fail", "qZone"));
            }

            @Override
            public void onComplete(Object object) {
                EventBus.getDefault().post(new ShareEvent("success", "qZone"));
            }

            @Override
            public void onCancel() {
                EventBus.getDefault().post(new ShareEvent("cancel", "qZone"));
            }
        });
    }

    /**
     * Dialog listener that maps item 0 to a friends share and item 1 to a moments share, ignoring
     * other indices. Unlike shareToWeChatTracked, it passes title and description in the same
     * order for both. Its fields must be set before the dialog fires, and it does nothing if
     * wxObject was never created.
     */
    static final class WeChatShareClickListener implements DialogInterface.OnClickListener {
        String url;
        Bitmap bitmap;
        String title;
        String description;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:// 同步微信好友
                {
                    if (ShareUtil.wxObject != null) {
                        ShareUtil.wxObject.shareWebpage(url, bitmap, title, description,
                                true);
                    }
                }
                    break;

                case 1:// 同步微信朋友圈
                {
                    if (ShareUtil.wxObject != null) {
                        ShareUtil.wxObject.shareWebpage(url, bitmap, title, description,
                                false);
                    }
                }
                    break;
            }
        }
    }
}
