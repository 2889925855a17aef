/*
 * Signs a user in through Sina Weibo and reports the outcome to an optional IPlatformLogin
 * listener. login starts SSO authorization, and the host activity must forward its results to
 * handleActivityResult so the SsoHandler can finish and call AuthListener. AuthListener saves the
 * parsed access token, keeps the uid and calls fetchUserInfo. The profile from that request
 * becomes a LogInUserIdBean passed to onLoginSuccess, while failures and cancels reach the
 * listener as localized messages.
 */
package com.dallarel.util.platform.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dallarel.app.bean.platform.SinaUserInfo;
import com.dallarel.app.troadon.R;
import com.dallarel.util.debug.Dbg;
import com.dallarel.util.debug.Dbg.SCOPE;
import com.dallarel.util.platform.IPlatformLogin;
import com.dallarel.util.platform.LogInUserIdBean;
import com.dallarel.util.platform.PlatForm;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tornerex.lib.util.GsonUtil;

public class SinaWeibo {

	Activity activity;

	IPlatformLogin loginListener;

	private AuthInfo authInfo;
	SsoHandler ssoHandler;
	Oauth2AccessToken accessToken;

	long uid;

	public SinaWeibo(Activity activity) {
		this.activity = activity;
		ssoHandler = null;
		// The app key, redirect URL and comma-separated scopes are sent with the authorization
		// request.
		authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler(activity, authInfo);
	}

	public void setLoginListener(IPlatformLogin loginListener) {
		this.loginListener = loginListener;
	}

	public void login() {
		if (this.loginListener != null) {
			this.loginListener.onLoginStart(PlatForm.PLAT_FROM_WEIBO);
		}
		// A fresh handler for each login replaces any handler cleared by an earlier callback, so
		// handleActivityResult can route the next result again.
		ssoHandler = new SsoHandler(activity, authInfo);
		ssoHandler.authorize(new AuthListener());
	}

	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Returns false once a callback has cleared the handler, leaving the result to the caller;
		// true means the result went to the Weibo SDK.
		if (ssoHandler == null) {
			return false;
		} else {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			return true;
		}

	}

	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {

			accessToken = Oauth2AccessToken.parseAccessToken(values);

			if (accessToken.isSessionValid()) {

				// 保存 Token
				AccessTokenKeeper.saveAccessToken(activity, accessToken);

				// The uid is kept in a field because fetchUserInfo reads it both for the request
				// and as the union id.
				uid = Long.parseLong(accessToken.getUid());
				fetchUserInfo();

			} else if (loginListener != null) {
				loginListener.onLoginError(PlatForm.PLAT_FROM_WEIBO, activity
						.getResources().getString(R.string.login_error));
			}

			// Every outcome clears the handler, so later activity results are not claimed until
			// login runs again.
			ssoHandler = null;
		}

		@Override
		public void onWeiboException(WeiboException e) {
			e.printStackTrace();
			if (loginListener != null) {
				loginListener.onLoginError(PlatForm.PLAT_FROM_WEIBO, activity
						.getResources().getString(R.string.login_error));
			}
			ssoHandler = null;
		}

		@Override
		public void onCancel() {
			if (loginListener != null) {
				loginListener.onLoginCancel(PlatForm.PLAT_FROM_WEIBO, activity
						.getResources().getString(R.string.login_cancel));
			}
			ssoHandler = null;
		}
	}

	final void fetchUserInfo() {

		// 获取用户信息接口
		UsersAPI usersAPI = new UsersAPI(activity, "YOUR_WEIBO_APP_KEY",
				accessToken);
		usersAPI.show(uid, new RequestListener() {
			@Override
			public void onComplete(String response) {
				Dbg.logScoped(SCOPE.TEST, "getUserInfo " + response);
				SinaUserInfo userInfo = GsonUtil.fromJson(response,
						SinaUserInfo.class);
				if (loginListener != null) {
					// screen_name becomes the nickname and avatar_large the head image; for
					// example, uid 123 is sent as union id "123".
					LogInUserIdBean logIn_bean = new LogInUserIdBean();
					logIn_bean.setNickname(userInfo.screen_name);
					logIn_bean.setHeadImageUrl(userInfo.avatar_large);
					logIn_bean.setUnionId(String.valueOf(uid));
					loginListener
							.onLoginSuccess(PlatForm.PLAT_FROM_WEIBO, logIn_bean);
				}
				
			}

			@Override
			public void onWeiboException(WeiboException e) {
				e.printStackTrace();
				
				if (loginListener != null) {
					loginListener.onLoginError(PlatForm.PLAT_FROM_WEIBO, activity
							.getResources().getString(R.string.login_error));
				}
			}
		});
		
	}

}
