/*
 * Wraps the WeChat API to share a web page to a chat or to the timeline. registerAndCheckInstalled
 * must run first, because it is what creates wxApi; until then isWxInstalled returns false and
 * shareWebpage fails. appId and appSecret are read from string resources once, when the class
 * loads. lastErrorMessage is static, shared by all instances, and holds the text of the last share
 * failure.
 */
package com.dallarel.app.troadon.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.dallarel.app.module.webview.ShareEvent;
import com.dallarel.app.troadon.R;
import com.dallarel.util.debug.Dbg;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tornerex.lib.util.text.StringUtil;

import de.greenrobot.event.EventBus;

public class WXObject {
    protected Context context;
    protected IWXAPI wxApi;
    public static final String appId = StringUtil.getStringById(R.string.wx_app_id);
    public static final String appSecret = StringUtil.getStringById(R.string.weixin_secret);

    public static String lastErrorMessage = "";
    
    public WXObject(Context context) {
        this.context = context;
    }
  
    /**
     * Returns false when registration fails; otherwise returns whether the WeChat app is
     * installed.
     */
    public boolean registerAndCheckInstalled() {
    	wxApi = WXAPIFactory.createWXAPI(context, appId);
    	if (!wxApi.registerApp(appId)) {
    		return false;
    	}
    	return wxApi.isWXAppInstalled();
    }

    public boolean isWxInstalled() {
    	if (wxApi != null) {
    		return wxApi.isWXAppInstalled();
    	} else {
    		return false;
    	}
    }
    
    /**
     * 使用微信分享网页
     * @param friends true 分享给好友，false 分享到朋友圈
     */
    public boolean shareWebpage(String url, Bitmap bm, String title, String content, boolean friends) {
    	Dbg.logi("shareToWXFriend shareRecord url = " + url);
    	lastErrorMessage = "";
    	// Each of the two failures that stop the share posts a fail event here, before the branch
    	// below sets the message.
    	if (wxApi == null || (!friends && wxApi.getWXAppSupportAPI() < 0x21020001)) {
			String type = friends ? "weChat" : "weMoments";
			EventBus.getDefault().post(new ShareEvent("fail", type));
    	}
    	
    	if (wxApi == null) {
    		lastErrorMessage = "未知错误";
    		return false;
    	} else if (!friends && wxApi.getWXAppSupportAPI() < 0x21020001) {
    		lastErrorMessage = "您的微信版本过低，不支持分享朋友圈功能，请升级到4.2版本或以上";
    		return false;
    	} else {
		    WXWebpageObject wpo = new WXWebpageObject();
		    wpo.webpageUrl = url; 
		    
		    WXMediaMessage msg = new WXMediaMessage();
		    if (bm != null)
		    	msg.setThumbImage(bm);
		    if (content != null && content.length() > 0)
		    	msg.description = content;
		    // A null or empty title falls back to the app name, while a null or empty description
		    // is simply left unset.
		    if (title != null && title.length() > 0)
		    	msg.title = title;
		    else
		    	msg.title = StringUtil.getStringById(R.string.app_name);
		    msg.mediaObject = wpo; 
		    SendMessageToWX.Req req = new SendMessageToWX.Req(); 
		    req.transaction = String.valueOf(System.currentTimeMillis());
		    req.message = msg;        
		    if (friends)
		    	req.scene = SendMessageToWX.Req.WXSceneSession;
		    else
		    	req.scene = SendMessageToWX.Req.WXSceneTimeline;
		    
		    boolean res = wxApi.sendReq(req);
		    String type = friends ? "weChat" : "weMoments";
		    // A send the API rejects posts a fail event; an accepted send posts nothing here.
		    if (!res) {
				EventBus.getDefault().post(new ShareEvent("fail", type));
		    }
		    return res;
    	}
    }
    
}
