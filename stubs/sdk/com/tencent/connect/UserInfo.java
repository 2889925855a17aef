/*
 * Stand-in for the Tencent QQ open SDK's UserInfo (not served by any registry): no QQ server is
 * reached. getUserInfo answers on the main thread with ret 0, nickname and figureurl_qq_2 (no
 * picture) while the token holds a valid session, and with ret 100030 (authorize again) when not.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		Map<String, Object> reply = new HashMap<String, Object>();
		if (token.isSessionValid()) {
			reply.put("ret", 0);
			reply.put("nickname", "QQ用户");
			reply.put("figureurl_qq_2", "");
		} else {
			reply.put("ret", 100030);
			reply.put("msg", "authorize again");
		}
		final JSONObject response = new JSONObject(reply);
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
	}
}
