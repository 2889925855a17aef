/*
 * Stand-in for the Sina Weibo SDK's AuthInfo (not served by any registry): the app key, redirect
 * address and scope that a sign-in is asked with.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	private final String appKey;

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}
}
