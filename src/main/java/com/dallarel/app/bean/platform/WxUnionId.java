/*
 * Read-only holder of the WeChat user fields used at login; a field stays null when the reply
 * omits it.
 */
package com.dallarel.app.bean.platform;

/**
 * 微信用户信息回复中登录所需的字段 (字段名与回复相同).
 */
public class WxUnionId {

	private String unionid;
	private String nickname;
	private String headimgurl;

	public String getUnionid() {
		return unionid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}
}
