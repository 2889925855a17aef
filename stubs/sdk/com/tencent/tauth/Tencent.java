/*
 * Stand-in for the Tencent QQ open SDK's Tencent class (not served by any registry): no QQ client
 * runs here. A login or re-authorization signs in this device's stand-in QQ account (its open id
 * comes from the app id; each sign-in gets a new access token valid for 90 days) and answers the
 * app's IUiListener on the main thread with access_token, expires_in (seconds) and openid.
 * A share to QQ or Qzone answers onComplete.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.QQToken;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
	private static final long EXPIRES_IN_SECONDS = 90L * 24 * 3600;

	private final String appId;
	private final QQToken token = new QQToken();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public QQToken getQQToken() {
		return token;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		String openId = UUID.nameUUIDFromBytes(("qq:" + appId).getBytes(StandardCharsets.UTF_8)).toString()
				.replace("-", "").toUpperCase();
		String accessToken = UUID.randomUUID().toString().replace("-", "");
		String expiresIn = String.valueOf(EXPIRES_IN_SECONDS);
		token.setOpenId(openId);
		token.setAccessToken(accessToken, expiresIn);

		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("ret", 0);
		reply.put("openid", openId);
		reply.put("access_token", accessToken);
		reply.put("expires_in", expiresIn);
		final JSONObject response = new JSONObject(reply);
		mainHandler.post(() -> listener.onComplete(response));
	}

	public void reAuth(Activity activity, String scope, IUiListener listener) {
		login(activity, scope, listener);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		answerShare(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		answerShare(listener);
	}

	private void answerShare(final IUiListener listener) {
		Map<String, Object> reply = new HashMap<String, Object>();
		reply.put("ret", 0);
		final JSONObject response = new JSONObject(reply);
		mainHandler.post(() -> listener.onComplete(response));
	}
}
