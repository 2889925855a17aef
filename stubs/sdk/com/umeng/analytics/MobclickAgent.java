/*
 * Stand-in for Umeng's analytics MobclickAgent (not served by any registry): nothing is counted or
 * sent; each call does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {

	private MobclickAgent() {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
	}
}
