/*
 * Accumulates download and upload counts in static fields only while Wi-Fi isn't connected. They
 * are added to running totals in the default SharedPreferences at most about once a minute through
 * addTraffic, or whenever saveToPreferences is called directly. Both public methods are
 * synchronized on the class, so the pending counters and the save time change together.
 */
package com.tornerex.lib.util.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.tornerex.lib.util.ApplicationUtil;

public class NetworkStat {
	static long pendingDownCount = 0;
	static long pendingUpCount = 0;
	
	static long lastSaveTime = System.currentTimeMillis();
	public static synchronized void addTraffic(int downCnt, int upCnt) {
		if (!isWifiConnected()) {
			pendingDownCount += downCnt;
			pendingUpCount += upCnt;
			// The window is 60,000 ms, so with a last save at time t, a call at t+61s saves and a
			// call at t+30s only accumulates.
			if (lastSaveTime + 1 * 60 * 1000 < System.currentTimeMillis()) {
				saveToPreferences();
			}
		}
	}

	static boolean isWifiConnected() {
		boolean connect=false;
		try {
			ConnectivityManager cmgr = (ConnectivityManager) ApplicationUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A null manager or null info throws inside the try and reports false.
			connect=netInfo.getState() == NetworkInfo.State.CONNECTED;
		} catch (Exception e) {
		}
		return connect;
	}

	public static synchronized void saveToPreferences() {
		// The time is reset before the write, so a failed write still defers the next attempt by a
		// minute. The catch returns before clearing, so pending counts survive for that attempt.
		lastSaveTime = System.currentTimeMillis();
		
		long nowDown = 0, nowUp = 0;
		try {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ApplicationUtil.getContext());
			nowDown = settings.getLong("netstatDowncnt", 0);
			nowUp = settings.getLong("netstatUpcnt", 0);

			SharedPreferences.Editor editPrefs = settings.edit();
			editPrefs.putLong("netstatDowncnt", nowDown + pendingDownCount);
			editPrefs.putLong("netstatUpcnt", nowUp + pendingUpCount);
			editPrefs.commit();
		} catch(Exception e) {
			return;
		}
		
		pendingDownCount = 0;
		pendingUpCount = 0;
	}
}
