/*
 * Runs QQ login through the Tencent SDK and reports the outcome to an IPlatformLogin. The
 * constructor restores any saved token before building UserInfo. login fires onLoginStart, then
 * LoginUiListener saves the returned token and calls fetchUserInfo. UserInfoUiListener turns ret 0
 * into onLoginSuccess, while ret 100030 posts ReAuthTask, whose listener saves the new token and
 * reads the user info again. BaseUiListener passes each SDK completion to onResult and turns SDK
 * errors and cancels into onLoginError and onLoginCancel; call setLoginListener before login,
 * because every callback skips a null listener.
 */
package com.dallarel.util.platform.qq;

import android.app.Activity;

import com.dallarel.app.troadon.R;
import com.dallarel.util.debug.Dbg;
import com.dallarel.util.debug.Dbg.SCOPE;
import com.dallarel.util.platform.IPlatformLogin;
import com.dallarel.util.platform.LogInUserIdBean;
import com.dallarel.util.platform.PlatForm;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentQQ {
	public Tencent tencent;
	/**
	 * Built once in the constructor and reused by fetchUserInfo and ReAuthUiListener.
	 */
	private UserInfo userInfo;
	/**
	 * May stay null; each callback checks it before reporting.
	 */
	IPlatformLogin listener;
	Activity activity;
	public TencentQQ(Activity context){
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
		// Restoring first lets the token handed to UserInfo below carry any saved open id and
		// access token.
		AccessTokenKeeper.restoreAccessToken(context, tencent);
		userInfo = new UserInfo(context,tencent.getQQToken());
		activity = context;
	}
	
	public void setLoginListener(IPlatformLogin loginListener) {
		listener = loginListener;
	}
	
	public void login(){
		if (listener != null) {
			// Fires before the SDK call, so a start is reported even when the login later fails or
			// is cancelled.
			listener.onLoginStart(PlatForm.PLAT_FROM_QQ);
		}
		// Asks for all scopes; the reply reaches LoginUiListener.onResult through
		// BaseUiListener.onComplete.
		tencent.login(activity, "all", new LoginUiListener(this));
	}
	
	final void fetchUserInfo(){
		// The reply goes to UserInfoUiListener, or to its base onError or onCancel.
		userInfo.getUserInfo(new UserInfoUiListener(this));
	}	

	/**
	 * Handles the login reply by storing its token and moving on to the user-info request; a
	 * missing key or a non-numeric expires_in reports a login error instead.
	 */
	static class LoginUiListener extends BaseUiListener {
		final TencentQQ tencentQQ;

		LoginUiListener(TencentQQ tencentQQ) {
			super(tencentQQ);
			this.tencentQQ = tencentQQ;
		}

		@Override
		protected void onResult(Object o) {
			try {
				JSONObject jsonResponse = (JSONObject)o;
				String token = jsonResponse.getString("access_token");
				// For example, expires_in "7200" becomes now plus 7200000 ms; a non-numeric value
				// throws NumberFormatException, which is caught below.
				long expires = System.currentTimeMillis() + Long.parseLong(jsonResponse.getString("expires_in")) * 1000L;
				String openId = jsonResponse.getString("openid");
				AccessTokenKeeper.saveAccessToken(this.tencentQQ.activity, openId, token, expires);
				// Runs only after the token is saved, so a later constructor restores this login
				// even if the user-info step fails.
				this.tencentQQ.fetchUserInfo();
			} catch (JSONException e) {
				e.printStackTrace();
				if(this.tencentQQ.listener != null) {
					this.tencentQQ.listener.onLoginError(PlatForm.PLAT_FROM_QQ, this.tencentQQ.activity.getResources().getString(R.string.platform_auth_failed));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				if(this.tencentQQ.listener != null) {
					this.tencentQQ.listener.onLoginError(PlatForm.PLAT_FROM_QQ, this.tencentQQ.activity.getResources().getString(R.string.platform_auth_failed));
				}
			}

		}
	}

	/**
	 * Turns the user-info reply into a success, a re-authorization or a login error, depending on
	 * its ret code.
	 */
	static class UserInfoUiListener extends BaseUiListener {
		final TencentQQ tencentQQ;

		UserInfoUiListener(TencentQQ tencentQQ) {
			super(tencentQQ);
			this.tencentQQ = tencentQQ;
		}

		@Override
		protected void onResult(Object o) {
			try {
				JSONObject json = (JSONObject)o;
				// A reply without ret throws JSONException, which is reported below as a login
				// error.
				int code = json.getInt("ret");
				// ret 0 is success and 100030 triggers re-authorization; any other code reports
				// a login error.
				if(code == 0) {
					if(this.tencentQQ.listener != null) {
						LogInUserIdBean bean = new LogInUserIdBean();
						// The union id comes from the open id held by the Tencent instance, not
						// from this reply.
						bean.setUnionId(this.tencentQQ.tencent.getOpenId());
						// A missing figureurl_qq_2 or nickname throws before onLoginSuccess, so
						// only the error is reported.
						bean.setHeadImageUrl(json.getString("figureurl_qq_2"));
						bean.setNickname(json.getString("nickname"));
						this.tencentQQ.listener.onLoginSuccess(PlatForm.PLAT_FROM_QQ, bean);
					}
				} else if(code == 100030) {
					// re-authorize for get_user_info on the UI thread, then read the user info again
					this.tencentQQ.activity.runOnUiThread(new ReAuthTask(this));
				} else if(this.tencentQQ.listener != null) {
					this.tencentQQ.listener.onLoginError(PlatForm.PLAT_FROM_QQ, this.tencentQQ.activity.getResources().getString(R.string.platform_auth_failed));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if(this.tencentQQ.listener != null) {
					this.tencentQQ.listener.onLoginError(PlatForm.PLAT_FROM_QQ, this.tencentQQ.activity.getResources().getString(R.string.platform_auth_failed));
				}
			}

		}

		/**
		 * runOnUiThread runs this at once when already on the UI thread, otherwise it posts it
		 * there.
		 */
		static class ReAuthTask implements Runnable {
			final UserInfoUiListener userInfoListener;

			ReAuthTask(UserInfoUiListener userInfoListener) {
				this.userInfoListener = userInfoListener;
			}

			@Override
			public void run() {
				// Requests only the get_user_info scope again; the reply goes to ReAuthUiListener.
				this.userInfoListener.tencentQQ.tencent.reAuth(this.userInfoListener.tencentQQ.activity, "get_user_info", new ReAuthUiListener(this));
			}

			/**
			 * Takes the re-authorization reply first: its token is saved as LoginUiListener does and the
			 * user info is read again into this listener. That reply, ret 0 with nickname and
			 * figureurl_qq_2, means success.
			 */
			static class ReAuthUiListener extends BaseUiListener {
				final ReAuthTask reAuthTask;

				ReAuthUiListener(ReAuthTask reAuthTask) {
					// The base gets the same TencentQQ, so SDK errors and cancels here reach the
					// same listener.
					super(reAuthTask.userInfoListener.tencentQQ);
					this.reAuthTask = reAuthTask;
				}

				@Override
				protected void onResult(Object o) {
					try {
						JSONObject json = (JSONObject)o;
						int code = json.getInt("ret");
						// A nonzero ret reports a login error and, unlike UserInfoUiListener, starts no
						// further re-authorization.
						if(code == 0 && json.has("access_token")) {
							// The new expiry is computed as in LoginUiListener: now plus
							// expires_in seconds times 1000.
							AccessTokenKeeper.saveAccessToken(this.reAuthTask.userInfoListener.tencentQQ.activity, json.getString("openid"), json.getString("access_token"), System.currentTimeMillis() + Long.parseLong(json.getString("expires_in")) * 1000L);
							this.reAuthTask.userInfoListener.tencentQQ.userInfo.getUserInfo(this);
						} else if(code == 0) {
							if(this.reAuthTask.userInfoListener.tencentQQ.listener != null) {
								LogInUserIdBean bean = new LogInUserIdBean();
								// As in UserInfoUiListener, the union id is the open id held by
								// the Tencent instance.
								bean.setUnionId(this.reAuthTask.userInfoListener.tencentQQ.tencent.getOpenId());
								bean.setHeadImageUrl(json.getString("figureurl_qq_2"));
								bean.setNickname(json.getString("nickname"));
								this.reAuthTask.userInfoListener.tencentQQ.listener.onLoginSuccess(PlatForm.PLAT_FROM_QQ, bean);
							}
						} else if(this.reAuthTask.userInfoListener.tencentQQ.listener != null) {
							this.reAuthTask.userInfoListener.tencentQQ.listener.onLoginError(PlatForm.PLAT_FROM_QQ, this.reAuthTask.userInfoListener.tencentQQ.activity.getResources().getString(R.string.platform_auth_failed));
						}
					} catch (JSONException | NumberFormatException e) {
						e.printStackTrace();
						if(this.reAuthTask.userInfoListener.tencentQQ.listener != null) {
							this.reAuthTask.userInfoListener.tencentQQ.listener.onLoginError(PlatForm.PLAT_FROM_QQ, this.reAuthTask.userInfoListener.tencentQQ.activity.getResources().getString(R.string.platform_auth_failed));
						}
					}

				}
			}
		}
	}

	/**
	 * Shared base for the SDK callbacks: it keeps the TencentQQ whose listener and activity every
	 * path reports through.
	 */
	static class BaseUiListener implements IUiListener {
		final TencentQQ qq;

		BaseUiListener(TencentQQ qq) {
			this.qq = qq;
		}

		@Override
		public void onComplete(Object response) {
			// Every SDK success goes to onResult, which each subclass overrides.
			this.onResult(response);
		}

		/**
		 * The base version ignores the reply, so a plain BaseUiListener reports no success.
		 */
		protected void onResult(Object o){}
    
		@Override
		public void onError(UiError error) {
			// Logs the SDK code, message and detail joined by commas.
			Dbg.logScopedError(Dbg.SCOPE.ERROR, error.errorCode + "," + error.errorMessage + "," + error.errorDetail);
			if(this.qq.listener != null) {
				// The listener gets only the generic auth-failed string, not the SDK's error
				// details.
				this.qq.listener.onLoginError(PlatForm.PLAT_FROM_QQ, this.qq.activity.getResources().getString(R.string.platform_auth_failed));
			}

		}

		@Override
		public void onCancel() {
			if(this.qq.listener != null) {
				// A cancel at any step, whether login, user info or re-authorization, reports
				// onLoginCancel with the cancel string.
				this.qq.listener.onLoginCancel(PlatForm.PLAT_FROM_QQ, this.qq.activity.getResources().getString(R.string.platform_auth_cancel));
			}

		}
	}
}
