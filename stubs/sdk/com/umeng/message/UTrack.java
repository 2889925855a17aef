/*
 * Stand-in for Umeng's UTrack (not served by any registry): nothing is tracked or sent.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public final class UTrack {
	private static final UTrack INSTANCE = new UTrack();

	private UTrack() {
	}

	public static UTrack getInstance(Context context) {
		return INSTANCE;
	}

	public void trackMsgClick(UMessage message) {
	}

	public void trackMsgDismissed(UMessage message) {
	}
}
