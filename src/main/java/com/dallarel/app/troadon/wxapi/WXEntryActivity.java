/*
 * Receives WeChat SDK callbacks for login and sharing. onCreate builds the API with the shared app
 * id and passes it the starting intent, which leads to onReq or onResp. A successful login stores
 * the auth status and code in shared preferences and finishes with no toast or event. Every other
 * response shows a toast unless it is a login, posts a ShareEvent and finishes. Successful shares
 * report the pooled share data through SnsModel and then clear the pool.
 */
package com.dallarel.app.troadon.wxapi;

import android.os.Bundle;

import com.dallarel.app.ShareDataPool;
import com.dallarel.app.ShareUtil;
import com.dallarel.app.bean.ShareData;
import com.dallarel.app.model.SnsModel;
import com.dallarel.app.module.webview.ShareEvent;
import com.dallarel.app.troadon.R;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tornerex.lib.util.debug.Logger;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends AndroidDallarelActivity implements IWXAPIEventHandler{
	private IWXAPI wxApi;
	/**
	 * Set by onReq, which casts any incoming request to SendMessageToWX.Req; nothing else in this
	 * class reads it.
	 */
	private SendMessageToWX.Req req;
	private SnsModel model;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, WXObject.appId, false);
		wxApi.handleIntent(getIntent(), this);
		finishIfNoIntent();
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}
	
	private void finishIfNoIntent()
	{
		if (getIntent() == null)
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
		this.req = (SendMessageToWX.Req)req;
	}

	@Override
	public void onResp(BaseResp resp) {

		int ret = 0;
		// Login responses that do not succeed still skip the toast below, but they do post a
		// ShareEvent.
		boolean isLogin = (resp instanceof SendAuth.Resp);
		String status = "cancel";
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
        	status = "success";
			ret = R.string.str_success;
			if (resp instanceof SendAuth.Resp) {
				String code = ((SendAuth.Resp) resp).code;
				Logger.logScoped(Logger.SCOPE.ALL, "wx auth code received");
				SharedPreferenceUtil.putString(getApplicationContext(), "wx_auth_status", "wx_auth_status_success");
				SharedPreferenceUtil.putString(getApplicationContext(), "wx_auth_code_login", code);
	            finish();
	            // Returning here skips the toast, the ShareEvent and the shared finish call at the
	            // end.
	            return;
	        } else if (resp instanceof SendMessageToWX.Resp) {     	 
				if (model == null)
					model = new SnsModel(reqHandler);
				
				ShareData data = ShareDataPool.getInstance().load();
				// Share data may be absent; reporting and clearing happen only when data was loaded.
				if(data != null){
					model.reportShare(data.getImageUrl(), data.getTargetUrl(), data.getTxt(), data.getTitle());   
					ShareDataPool.getInstance().clear();
				}
				
	        }
			
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED://验证拒绝认证失败
        	SharedPreferenceUtil.putString(getApplicationContext(), "wx_auth_status", "wx_auth_status_failed");
        	status = "fail";
        	ret = R.string.errcode_auth_denied;
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
        	SharedPreferenceUtil.putString(getApplicationContext(), "wx_auth_status", "wx_auth_status_cancel");
        	status = "cancel";
			ret = R.string.cancel;
			// A cancelled login also blanks any stored auth code.
			SharedPreferenceUtil.putString(getApplicationContext(), "wx_auth_code_login", "");
            break;
        // Any other code records a failed auth status, while the event status stays "cancel".
        default:
        	SharedPreferenceUtil.putString(getApplicationContext(), "wx_auth_status", "wx_auth_status_failed");
            ret = R.string.errcode_fail;
            break;
        }
        if (!isLogin) {
			ToastUtil.showAppToastRes(ret);
        } 
        // The channel name follows the ShareUtil.wxFriendsShare flag: when it is true the channel
        // is "weChat", otherwise "weMoments".
        if(ShareUtil.wxFriendsShare)
        	EventBus.getDefault().post(new ShareEvent(status, "weChat"));
        else
        	EventBus.getDefault().post(new ShareEvent(status, "weMoments"));
        finish();
	}
	
	@Override
	public void onHandleErrMsg(int key, int gid, String errMsg) {
		// After the base class handles the error message, the page closes.
		super.onHandleErrMsg(key, gid, errMsg);
		finish();
	}
}
