/*
 * Sends the current account's requests and keeps the two replies that carry data. Each request
 * goes through an AccountProxy keyed by its request id and is handed to updateProxy. Replies
 * arrive in onResponse: 11001 becomes the stored login info and is also saved through
 * AccountConfig, and 11025 becomes the avatar URL. The other ids are not parsed here, so callers
 * of those requests learn only of success or failure through the handler. The getters return null
 * until the matching reply has arrived, and afterwards hold the latest one.
 */
package com.dallarel.app.model;

import com.dallarel.app.proxy.AccountProxy;
import com.dallarel.app.response.LoginResponse;
import com.dallarel.config.AccountConfig;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

/**
 * 当前账号的请求: 重新读取登录信息(11001, 保存为当前登录), 修改资料(11007), 修改密码(11008),
 * 找回密码(11009), 发送验证码(10003), 换绑手机(11016) 和上传头像(11025).
 */
public class AccountModel extends AbstractReqModel {

	/**
	 * Last parsed 11001 reply; it is replaced on every such reply, even by a null parse result.
	 */
	private LoginResponse loginResponse;
	private AvatarBean avatarBean;

	/** 上传头像的回复: 头像在服务器上的地址 */
	public static class AvatarBean {
		public String url;
	}

	public AccountModel(RequestHandler handler) {
		super(handler);
	}

	@Override
	protected void onResponse(int id, String response, CallbackData data, AbstractProxyId proxyId) {
		switch (id) {
		case 11001:
			loginResponse = SvnApi.fromJson(response, LoginResponse.class);
			// Saved only when the reply has a user, so a reply without one does not overwrite the
			// stored login.
			if (loginResponse != null && loginResponse.getUser() != null) {
				AccountConfig.saveLoginResponse(loginResponse);
			}
			break;
		case 11025:
			avatarBean = SvnApi.fromJson(response, AvatarBean.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Every request except the avatar upload is a POST built here, with this model as the receiver
	 * of its reply.
	 */
	private AccountProxy proxy(int id) {
		return new AccountProxy(id, REQUEST_METHOD.APACHE_POST, this);
	}

	/** 重新读取当前用户的登录信息 */
	public void requestLogin() {
		AccountProxy p = proxy(11001);
		p.fetchProfile();
		updateProxy(p);
	}

	public void updateProfile(String nickname, String email, String gender, String birthday,
			long provinceGisId, long cityGisId, String avatar) {
		AccountProxy p = proxy(11007);
		p.updateProfile(nickname, email, provinceGisId, cityGisId, gender, birthday, avatar);
		updateProxy(p);
	}

	/** 用旧密码修改密码 */
	public void changePassword(String oldPassword, String newPassword) {
		AccountProxy p = proxy(11008);
		p.changePassword(oldPassword, newPassword);
		updateProxy(p);
	}

	/** 用短信验证码重设忘记的密码 */
	public void resetPassword(String password, String mobile, String mobileCode, String phoneCode) {
		AccountProxy p = proxy(11009);
		p.resetPassword(password, mobile, mobileCode, phoneCode);
		updateProxy(p);
	}

	/** 向手机发送验证码 */
	public void requestMobileCode(String mobile, String phoneCode) {
		AccountProxy p = proxy(10003);
		p.sendMobileCode(mobile, phoneCode);
		updateProxy(p);
	}

	/** 凭验证码把账号的手机换成 mobile */
	public void changeMobile(String mobile, String mobileCode, String phoneCode, String countryCode) {
		AccountProxy p = proxy(11016);
		p.changeMobile(mobile, mobileCode, phoneCode, countryCode);
		updateProxy(p);
	}

	/** 以 multipart 上传头像文件 */
	public void uploadAvatar(String file) {
		AccountProxy p = new AccountProxy(11025, REQUEST_METHOD.APACHE_UPLOAD, this);
		p.uploadAvatar(file);
		updateProxy(p);
	}

	public LoginResponse getLoginResponse() {
		return loginResponse;
	}

	public AvatarBean getAvatarBean() {
		return avatarBean;
	}
}
