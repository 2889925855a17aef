/*
 * Stand-in for the Sina Weibo SDK's SsoHandler (not served by any registry): no Weibo client runs
 * here. authorize signs in this device's stand-in Weibo account (its uid comes from the app key;
 * each sign-in gets a new token valid for 30 days) and answers the app's WeiboAuthListener on the
 * main thread with uid, access_token and expires_in (seconds); as it answers at once, no activity
 * result follows and authorizeCallBack has nothing to do.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SsoHandler {
	private static final long EXPIRES_IN_SECONDS = 30L * 24 * 3600;

	private final AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	public void authorize(final WeiboAuthListener listener) {
		long uid = (UUID.nameUUIDFromBytes(("weibo:" + authInfo.getAppKey()).getBytes(StandardCharsets.UTF_8))
				.getMostSignificantBits() & Long.MAX_VALUE) % 10000000000L;
		final Bundle values = new Bundle();
		values.putString("uid", String.valueOf(uid));
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(values));
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
