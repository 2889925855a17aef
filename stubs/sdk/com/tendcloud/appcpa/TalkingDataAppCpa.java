/*
 * Stand-in for TalkingData's TalkingDataAppCpa (not served by any registry): nothing is counted or
 * sent; init does nothing.
 */
package com.tendcloud.appcpa;

import android.content.Context;

public final class TalkingDataAppCpa {

	private TalkingDataAppCpa() {
	}

	public static void init(Context context, String appId, String channelId) {
	}
}
