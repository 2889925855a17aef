/*
 * Signs a user in through WeChat in steps linked by shared preferences and two background tasks.
 * login sends a snsapi_userinfo authorization request to the installed WeChat app. checkAuthStatus
 * reads the stored wx_auth_status and, on success, passes the stored code to WxAccessTokenTask,
 * which exchanges it for an access token. WxAccessUnionIdTask then uses the token and openid to
 * fetch user info, and a union id in that info marks success; failures reach the optional listener
 * as localized errors.
 */
package com.dallarel.util.platform.wx;

import android.content.Context;
import android.text.TextUtils;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.platform.WxAccessToken;
import com.dallarel.app.bean.platform.WxUnionId;
import com.dallarel.app.troadon.R;
import com.dallarel.app.troadon.wxapi.WXObject;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.platform.AuthUtil;
import com.dallarel.util.platform.IPlatformLogin;
import com.dallarel.util.platform.LogInUserIdBean;
import com.dallarel.util.platform.PlatForm;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.TornerexAsyncTask;

public class TencentWX {
	// 设置了troadon.wx.api.base(如本机的替身)时, 由它代替微信的网页接口地址
	private static final String WX_API_BASE = System.getProperty("troadon.wx.api.base");
	/**
	 * An empty property counts as unset, so the public WeChat API host is used.
	 */
	private static final String WX_API = WX_API_BASE != null && WX_API_BASE.length() > 0 ? WX_API_BASE : "https://api.weixin.qq.com";

	Context context;
	private IWXAPI wxApi;

	IPlatformLogin loginListener;

	public TencentWX(Context context) {
		this.context = context;
		wxApi = WXAPIFactory.createWXAPI(this.context, WXObject.appId);
	}

	public void setLoginListener(IPlatformLogin loginListener) {
		this.loginListener = loginListener;
	}

	// 微信登录
	public void login() {

		// Without the WeChat app no request is sent and onLoginStart is never reported; the
		// listener only sees the error.
		if (!wxApi.isWXAppInstalled()) {
			if (loginListener != null) {
				loginListener.onLoginError(PlatForm.PLAT_FROM_WX, context
						.getResources().getString(R.string.no_wxinstalled));
			}
		} else {

			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "dallarel_troadon";
			wxApi.sendReq(req);

			if (loginListener != null) {
				loginListener.onLoginStart(PlatForm.PLAT_FROM_WX);
			}

		}
	}

	// 检查微信sdk返回状态
	public void checkAuthStatus() {

		String wx_auth_status = SharedPreferenceUtil.getString(context,
				"wx_auth_status");
		// A missing status is treated as a failed login.
		if (wx_auth_status == null) {
			if (loginListener != null) {
				loginListener.onLoginError(PlatForm.PLAT_FROM_WX, context
						.getResources().getString(R.string.login_error));
			}
		} else {
			switch (wx_auth_status) {
			case "wx_auth_status_success":
				// 已成功授权，用授权码换取 access_token
				String auth_code = SharedPreferenceUtil.getString(
						DallarelApplication.getInstance(),
						"wx_auth_code_login");
				System.out.println("code +========");
				// With an empty code no token request is made and no callback fires.
				if (!TextUtils.isEmpty(auth_code)) {
					new WxAccessTokenTask().execute(new String[] { auth_code });
				}
				break;
			case "wx_auth_status_cancel":
				if (loginListener != null) {
					loginListener.onLoginCancel(PlatForm.PLAT_FROM_WX, context
							.getResources().getString(R.string.login_cancel));
				}
				break;
			case "wx_auth_status_failed":
				if (loginListener != null) {
					loginListener.onLoginError(PlatForm.PLAT_FROM_WX, context
							.getResources().getString(R.string.login_error));
				}
				break;
			}
		}
	}

	class WxAccessTokenTask extends TornerexAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			// execute received a String[] as its only varargs argument, so params is that array
			// itself and the cast holds.
			return requestAccessToken((String[]) params);
		}

		@Override
		protected void onPostExecute(Object object) {
			onAccessTokenResult((String) object);
		}

		protected String requestAccessToken(String... vars) {

			if (vars != null && vars.length > 0) {
				// The app id, app secret and authorization code fill the query, and grant_type
				// marks this as a code-for-token exchange.
				String targetUrlString = String.format(
						WX_API + "/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
						WXObject.appId, WXObject.appSecret, vars[0]);
				return AuthUtil.fetchSync(targetUrlString);
			}

			return null;
		}

		protected void onAccessTokenResult(String result) {

			// A null reply stops the chain with an error before any JSON parsing.
			if (result == null) {
				if (loginListener != null) {
					loginListener.onLoginError(PlatForm.PLAT_FROM_WX, context
							.getResources().getString(R.string.login_error));
				}
				return;
			} else {
				WxAccessToken token = GsonUtil.fromJson(result,
						WxAccessToken.class);
				System.out.println("token +========");
				// The parsed token is wrapped in a one-element array so WxAccessUnionIdTask can
				// cast it back the same way.
				new WxAccessUnionIdTask().execute(new WxAccessToken[] { token });

			}
		}
	}

	class WxAccessUnionIdTask extends TornerexAsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			return requestUnionId((WxAccessToken[]) params);
		}

		@Override
		protected void onPostExecute(Object object) {
			onUnionIdResult((String) object);
		}

		protected String requestUnionId(WxAccessToken... vars) {

			if (vars != null && vars.length > 0) {
				// The userinfo request needs both the access token and the openid from the
				// previous reply.
				String targetUrlString = String.format(
						WX_API + "/sns/userinfo?access_token=%s&openid=%s",
						vars[0].getAccess_token(), vars[0].getOpenid());
				return AuthUtil.fetchSync(targetUrlString);
			}

			return null;
		}

		protected void onUnionIdResult(String result) {

			// Parsing is skipped for a null reply, and the null test comes first in the condition,
			// so a null reply never reaches getUnionid.
			WxUnionId wx_bean = result == null ? null : GsonUtil.fromJson(result, WxUnionId.class);
			// WeChat's error replies (a code that expired or was used, a token refused) carry no union id
			if (result == null || wx_bean.getUnionid() == null) {
				if (loginListener != null) {
					loginListener.onLoginError(PlatForm.PLAT_FROM_WX, context
							.getResources().getString(R.string.login_error));
				}
				return;
			} else {
				
				System.out.println("unionId +========"+result);
				if(loginListener != null){
					// The whole parsed user info goes to LogInUserIdBean.fromWxUnionId to build
					// the success bean.
					loginListener.onLoginSuccess(PlatForm.PLAT_FROM_WX, LogInUserIdBean.fromWxUnionId(wx_bean));
				}
				

			}
		}
	}

}
