package com.dallarel.util.platform.qq;

import android.app.Activity;

import com.dallarel.util.platform.IPlatformLogin;
import com.dallarel.util.platform.PlatForm;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

public class TencentQQ {
	public Tencent tencent;
	private UserInfo userInfo;
	IPlatformLogin listener;
	Activity activity;
	public TencentQQ(Activity context){
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
		// This runs before getQQToken is read below, so UserInfo is built after the saved openId
		// and token are applied.
		AccessTokenKeeper.restoreAccessToken(context, tencent);
		userInfo = new UserInfo(context,tencent.getQQToken());
		activity = context;
	}
	
	public void setLoginListener(IPlatformLogin loginListener) {
		listener = loginListener;
	}
	
	/**
	 * The listener may be null; the QQ login still runs, and each result is reported only when a
	 * listener is set.
	 */
	public void login(){
		if (listener != null) {
			listener.onLoginStart(PlatForm.PLAT_FROM_QQ);
		}
		TencentQQ$1 loginListener = new TencentQQ$1(this);
		tencent.login(activity, "all", loginListener);
	}
	
	final void fetchUserInfo(){
		userInfo.getUserInfo(new TencentQQ$2(this));
	}	
}
