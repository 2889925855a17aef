/*
 * Stand-in for Umeng's UmengUpdateAgent (not served by any registry): no update server is asked;
 * an update check finds no update, so nothing is shown.
 */
package com.umeng.update;

import android.content.Context;

public final class UmengUpdateAgent {

	private UmengUpdateAgent() {
	}

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean updateAutoPopup) {
	}

	public static void forceUpdate(Context context) {
	}
}
