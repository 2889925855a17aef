/*
 * Stand-in for the Tencent QQ open SDK's token holder (not served by any registry): the open id
 * and access token that the stand-in Tencent keeps, shared with the UserInfo built from it.
 */
package com.tencent.connect;

public class QQToken {
	private String openId;
	private String accessToken;
	private long expiresAt;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/**
	 * expiresIn counts seconds from now; a value that is no number throws NumberFormatException.
	 */
	public void setAccessToken(String accessToken, String expiresIn) {
		long seconds = Long.parseLong(expiresIn);
		this.accessToken = accessToken;
		this.expiresAt = System.currentTimeMillis() + seconds * 1000L;
	}

	public boolean isSessionValid() {
		return openId != null && openId.length() > 0 && accessToken != null && accessToken.length() > 0
				&& System.currentTimeMillis() < expiresAt;
	}
}
