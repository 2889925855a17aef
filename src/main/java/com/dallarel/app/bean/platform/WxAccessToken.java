/*
 * Read-only token reply; the underscore field names match the reply keys so that field-name
 * mapping fills them.
 */
package com.dallarel.app.bean.platform;

/**
 * 微信用授权码换得的 access_token 回复 (字段名与回复相同).
 */
public class WxAccessToken {

	private String access_token;
	private String openid;

	public String getAccess_token() {
		return access_token;
	}

	public String getOpenid() {
		return openid;
	}
}
