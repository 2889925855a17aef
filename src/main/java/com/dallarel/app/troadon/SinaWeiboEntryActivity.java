/*
 * Shares the page passed in by intent extras to Sina Weibo, then turns the Weibo app's answer into
 * a toast, a ShareEvent and, on success, a share report. onCreate reads the extras, registers the
 * API, handles any response already carried by the starting intent, and then sends a request. The
 * reply comes back through onNewIntent into onResponse, which finishes the activity. resumeCount
 * closes the page on its second resume if it is still open.
 */
package com.dallarel.app.troadon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dallarel.app.ShareDataPool;
import com.dallarel.app.bean.ShareData;
import com.dallarel.app.model.SnsModel;
import com.dallarel.app.module.webview.ShareEvent;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.debug.Dbg;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboResponse;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;

import de.greenrobot.event.EventBus;

public class SinaWeiboEntryActivity extends AndroidDallarelActivity implements IWeiboHandler.Response
{
	
    private IWeiboShareAPI  weiboApi = null;
    
    /**
     * Counts onResume calls; the first comes right after onCreate, the second when the user
     * returns from the Weibo app.
     */
    private int resumeCount = 0;
    
    private SnsModel model;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		readShareExtras();
		
		// The API must be created and registered before any response is handled or any request is
		// sent, since both later calls use it.
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
		weiboApi.handleWeiboResponse(getIntent(), this);
		
		sendWeiboMessage();
	}
	
	private String shareTitle;
	private String shareDescription;
	private String shareUrl;
	private Bitmap thumbBitmap;
	
	/**
	 * Fills the four share fields; a missing extra leaves its field null.
	 */
	private void readShareExtras()
	{
		Intent intent = getIntent();
		
		shareTitle = intent.getStringExtra("title");
		shareDescription = intent.getStringExtra("des");
		shareUrl = intent.getStringExtra("url");
		thumbBitmap = intent.getParcelableExtra("bitmap");
	}
	
	private void sendWeiboMessage()
	{
		Dbg.logScoped(Dbg.SCOPE.TEST, "SinaWeiboEntryActivity sendMessage");
		// If the installed Weibo app does not support the API, nothing is sent and the page stays
		// open until it is resumed a second time.
		if (weiboApi.isWeiboAppSupportAPI()) 
    	{
    		int supportApi = weiboApi.getWeiboAppSupportAPI();
    		// Apps reporting a support level of 10351 or higher get the multi-message form; lower
    		// levels get the single webpage message.
    		if (supportApi >= 10351)
    		{
    			sendMultiMessage();
    		} 
    		else 	
    		{
    			sendSingleMessage();
    		}
    	} 
	}
	

    private WebpageObject buildWebpageObject() 
    {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareTitle;
        mediaObject.description = shareDescription;
        mediaObject.setThumbImage(thumbBitmap);
        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = "";
        return mediaObject;
    }
    
    private TextObject buildTextObject() 
    {
        TextObject textObject = new TextObject();
        textObject.text = shareDescription;
        return textObject;
    }

    private ImageObject buildImageObject()
    {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(thumbBitmap);
        return imageObject;
    }
    
    /**
     * The multi-message carries only the description as text and the thumbnail as an image; the
     * title and URL are not sent in this form.
     */
    private void sendMultiMessage() 
    {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = buildTextObject();
        weiboMessage.imageObject = buildImageObject();

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        weiboApi.sendRequest(this, request);
    }

    /**
     * Older Weibo apps get one webpage object holding the title, description, thumbnail and URL,
     * with a fresh GUID as its identity.
     */
    private void sendSingleMessage() 
    {
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = buildWebpageObject();

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        weiboApi.sendRequest(this, request);
    }	
	
	@Override
	public void onResponse(BaseResponse baseResp) 
	{
		Dbg.logScoped(Dbg.SCOPE.TEST, "SinaWeiboEntryActivity onResponse");
		// These defaults apply to error codes not listed below: the event says cancel and ret
		// stays 0.
		String status = "cancel";
        int ret = 0;

        switch (baseResp.errCode) {
        case WBConstants.ErrorCode.ERR_OK:
        	status = "success";
			ret = R.string.str_success;
			// Only a SendMessageToWeiboResponse reports the share and clears the pooled
			// share data. Other successful responses only toast and post.
			if (baseResp instanceof SendMessageToWeiboResponse) 
			{
				if (model == null)
					model = new SnsModel(reqHandler);
				
				ShareData data = ShareDataPool.getInstance().load();
				model.reportShare(data.getImageUrl(), data.getTargetUrl(), data.getTxt(), data.getTitle());   
				
				ShareDataPool.getInstance().clear();
			}
            break;
        case WBConstants.ErrorCode.ERR_CANCEL:
        	status = "cancel";
			ret = R.string.cancel;
            break;
        case WBConstants.ErrorCode.ERR_FAIL:
        	status = "fail";
            ret = R.string.errcode_fail;
            break;
        default:
            break;
        }	
		ToastUtil.showToastRes(this, ret);
		// Every response, whatever its code, is posted as a ShareEvent on the "sina" channel
		// before the page closes.
		EventBus.getDefault().post(new ShareEvent(status, "sina"));
        finish();
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}
	
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Dbg.logScoped(Dbg.SCOPE.TEST, "SinaWeiboEntryActivity onNewIntent");
        
        // Storing the new intent keeps getIntent in step with the intent now being handled.
        setIntent(intent);

        try {
 			// Exceptions thrown while handling the response are printed and swallowed, so the page
 			// then stays open until onResume closes it.
 			weiboApi.handleWeiboResponse(intent, this);
		} catch (Exception e) {
			e.printStackTrace();
		} 

    }
    
    // 第二次回到前台时关闭页面
    @Override
    protected void onResume()
    {
    	super.onResume();

    	// Trace: onCreate followed by onResume sets the count to 1, and returning from Weibo sets
    	// it to 2 and finishes. Only the value 2 triggers finish, so later resumes do nothing.
    	resumeCount ++;
    	if (resumeCount == 2)
    	{
    		finish();
    	}
    }

}
