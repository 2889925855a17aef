/*
 * Stand-in for TalkingData's TCAgent (not served by any registry): nothing is counted or sent;
 * init and the event calls (named a, as the app calls them) do nothing.
 */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public final class TCAgent {

	private TCAgent() {
	}

	public static void init(Context context) {
	}

	public static void a(Context context, String eventId) {
	}

	public static void a(Context context, String eventId, String label) {
	}

	public static void a(Context context, String eventId, String label, Map<String, String> params) {
	}
}
