/*
 * Stores an OAuth2 token's uid, token string and expiry time under fixed keys in one private
 * preferences file, and can wipe that file.
 */
package com.dallarel.util.platform.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存新浪微博的授权, 退出登录时清除
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	public static void saveAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putLong("expires_in", token.getExpiresTime());
		// commit writes before returning, so the three keys are saved together by the time this
		// method ends.
		editor.commit();
	}

	public static void clear(Context context) {
		// clear drops every key in the file, not only the three written by saveAccessToken.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
