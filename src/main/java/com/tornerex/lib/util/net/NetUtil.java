/*
 * Reports connectivity through the Android ConnectivityManager: whether any network is connected,
 * whether Wi-Fi is connected, and a coarse label for the mobile network. getNetworkType combines
 * these using the application context. It prefers "wifi", then the mobile label, and falls back to
 * "none".
 */
package com.tornerex.lib.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tornerex.lib.util.ApplicationUtil;

public class NetUtil {
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				return true;
			} else {
				return false;
			}

		}

		return false;
	}

	public static String getMobileNetworkType(Context context) {
		// Unlike isNetworkAvailable, this path does not check the manager for null.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		String typeStr = null;
		// Returns null when there is no mobile network info or it is not connected, and
		// getNetworkType turns that null into "none".
		if (networkInfo != null) {
			if (networkInfo.isConnected()) {
				int type = networkInfo.getSubtype();
				switch (type) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
					typeStr = "2g";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case 7:
				case 8:
				case 10:
				case 15:
				case 9:
					typeStr = "3g";
					break;
				case 13:
				case 14:
					typeStr = "4g";
					break;
				// Any connected subtype not listed above is reported as "others".
				default:
					typeStr = "others";
				}

			}
		} 

		return typeStr;
	}
	
	public static boolean isWifiConnected(Context context) {
		boolean connect=false;
		// Any exception from the lookup is swallowed, so the result is false.
		try {
			ConnectivityManager cmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			connect= netInfo != null ? netInfo.isConnected() : false;
		} catch (Exception e) {
		}
		return connect;
	}

	public static String getNetworkType() {
		Context context = ApplicationUtil.getContext();
		String netType = null;
		if (isWifiConnected(context)) {
			netType = "wifi";
		} else {
			netType = NetUtil.getMobileNetworkType(context);
			if (netType == null) {
				netType = "none";
			} 
		}
		return netType;
	}
}
