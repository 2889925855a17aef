/*
 * Stand-in for the Sina Weibo SDK's UsersAPI (not served by any registry): no Weibo server is
 * reached. show answers on the main thread: for the signed-in uid of a valid token, a user in JSON
 * (id, screen_name, avatar_large with no picture); else a WeiboException.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UsersAPI {
	private final Oauth2AccessToken accessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void show(long uid, final RequestListener listener) {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		if (accessToken == null || !accessToken.isSessionValid()
				|| !String.valueOf(uid).equals(accessToken.getUid())) {
			mainHandler.post(() -> listener.onWeiboException(new WeiboException("invalid access token")));
			return;
		}
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("id", uid);
		user.put("screen_name", "微博用户");
		user.put("avatar_large", "");
		final String response = new JSONObject(user).toString();
		mainHandler.post(() -> listener.onComplete(response));
	}
}
