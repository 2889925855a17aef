/*
 * Prepares the parameters for account requests: profile, password, messages, mobile number,
 * avatar, token and config. Each method only fills key and value arrays through setParams, and the
 * request uses the proxy id and method given to the constructor. Calls with nothing to send pass
 * null arrays.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.util.text.StringUtil;

public class AccountProxy extends TornerexProxy {


	public AccountProxy(int proxyId, REQUEST_METHOD method, AbstractModel model) {
		super(proxyId, method, model);
	}

	public void buildRequestHeaders() {
		this.setParams((String[])null, (Object[])null);
	}

	public void fetchProfile() {
		this.setParams((String[])null, (Object[])null);
	}


	/**
	 * Keys and values pair by position, so a new field must go at the same index in both arrays.
	 * The two GIS ids are sent as boxed longs.
	 */
	public void updateProfile(String nickName,
			String email,
			long provinceGisId,
			long cityGisId,
			String gender,
			String birthday,
			String avatar){

		this.setParams(new String[]{"nickname"
				,"email"
				,"provinceGisId"
				,"cityGisId"
				,"gender"
				,"birthday"
				,"avatar"},

				new Object[]{nickName
				,email
				,provinceGisId
				,cityGisId
				,gender
				,birthday
				,avatar});
	}

	public void changePassword(String oldPassword, String newPassword) {

		// Both passwords are sent only as their StringUtil.sha1 hashes, under oldpwd and newpwd.
		String newHash = StringUtil.sha1(newPassword);
		String oldHash = StringUtil.sha1(oldPassword);

		this.setParams(new String[]{"oldpwd","newpwd"}, new Object[]{oldHash,newHash});
	}

	public void resetPassword(String password, String mobile, String mobileCode, String phoneCode) {
        // As in changePassword, the password goes out as its sha1 hash. The key mobilecode is
        // lower-case here, while phoneCode keeps its camel case.
        String hash = StringUtil.sha1(password);
        this.setParams(new String[]{"password","mobile","mobilecode", "phoneCode"}, new Object[]{hash,mobile,mobileCode, phoneCode});
	}

	public void fetchMessages(String pageToken) {
		// The isRead flag is 1 here and 0 in fetchUnreadMessages. Otherwise the two requests are
		// identical.
		this.setParams(new String[]{"pageToken","isRead"}, new Object[]{pageToken,1});
	}

	public void fetchUnreadMessages(String pageToken) {
		this.setParams(new String[]{"pageToken","isRead"}, new Object[]{pageToken,0});
	}

	public void deleteMessages(String ids) {
		this.setParams(new String[]{"ids"}, new Object[]{ids});
	}

	public void fetchPromotionList(int status) {
		this.setParams(new String[]{"status"}, new Object[]{status});
	}

	public void fetchDetails() {
		this.setParams((String[])null, (Object[])null);
	}

	public void sendMobileCode(String mobile, String phoneCode) {
		this.setParams(new String[]{"mobile","phoneCode"}, new Object[]{mobile, phoneCode});
	}

	public void fetchBalance() {
		this.setParams((String[])null, (Object[])null);
	}

	public void uploadAvatar(String file) {
		// Unlike the other calls in this class, this passes a third argument of true to setParams.
		this.setParams(new String[]{"file"}, new Object[]{file}, true);
	}

	public void changeMobile(String mobile, String mobileCode, String phoneCode, String countryCode) {

		this.setParams(new String[]{"mobile","mobilecode", "phoneCode", "countryCode"}, new Object[]{mobile, mobileCode, phoneCode, countryCode});
	}

	public void bindMobileWithToken(String mobile, String mobileCode, String phoneCode, String countryCode, String token) {
		this.setParams(new String[]{"mobile","mobilecode","phoneCode","countryCode","token"},
					   new Object[]{mobile, mobileCode, phoneCode, countryCode, token});
	}

	public void fetchNotifications() {
		// Sends the same empty parameters as requestToken(false).
		this.requestToken(false);
	}

	public void requestToken(boolean isForce) {

		// A forced refresh adds refreshToken=1; otherwise no parameters are sent.
		if(isForce){
			this.setParams(new String[]{"refreshToken"}, new Object[]{1});
		}else{
			this.setParams((String[])null, (Object[])null);
		}
	}

	public void fetchConfig() {
		this.setParams((String[])null, (Object[])null);
	}

}
