/*
 * Reads the installed package's version name and its UMENG_CHANNEL manifest meta-data, and returns
 * fixed strings when the lookup fails. Version names get a "ta" or "a" prefix. The channel and the
 * fallback version name are kept in static fields, so later calls skip the package manager.
 */
package com.dallarel.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dallarel.app.DallarelApplication;

public class UpdateApp {
	private static int cachedVersionCode = -1;
	private static String cachedName = null;
	private static String cachedVersionName = null;
	private static String cachedChannel = null;

	public static String getTaVersionName(Context context) {
		if (cachedVersionName != null) return cachedVersionName;
		String versionName;
		try {
			// A package versionName of 3.4.1 yields "ta3.4.1".
			versionName = "ta" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			if (versionName != null && !versionName.trim().equals("")) {
				return versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception ne) {
		}
		// only the fallback value is cached
		cachedVersionName = "ta3.2.0";
		return cachedVersionName;
	}
	
	/**
	 * Does the same lookup with an "a" prefix and the application instance as context, but caches
	 * nothing, so every call queries the package manager.
	 */
	public static String getVersionName() {
		String versionName;
		try {
			versionName = "a" + DallarelApplication.getInstance().getPackageManager().getPackageInfo(DallarelApplication.getInstance().getPackageName(), 0).versionName;
			if (versionName != null && !versionName.trim().equals("")) {
				return versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception ne) {
		}
		return "a3.2.0";
	}
	
	public static String getChannel() {
		if (cachedChannel != null) return cachedChannel;
		try {
			Context ctx = DallarelApplication.getInstance();
			Bundle metaData = ctx.getPackageManager().getApplicationInfo(ctx
					.getPackageName(), PackageManager.GET_META_DATA).metaData;
			cachedChannel = metaData.getString("UMENG_CHANNEL");
			if (cachedChannel == null) {
				// getString does not return a channel stored as a number, so the value is read as
				// an int and turned into text. A missing key reads as 0 and becomes "0".
				cachedChannel = "" + metaData.getInt("UMENG_CHANNEL");
			}
			// A channel name longer than 16 characters is cut to its first 16.
			if (cachedChannel.length() > 16) {
				cachedChannel = cachedChannel.substring(0, 16);
			}
		} catch (Exception ne) {
			// Any failure, including absent meta-data, leaves "nochannel", which is then cached
			// like a real value.
			cachedChannel = "nochannel";
		}
		return cachedChannel;
	}

	/** The version that requests to the backend carry (as getTaVersionName). */
	public static String getAPIVersionName(Context context) {
		return getTaVersionName(context);
	}

	/** The channel that requests to the backend carry (as getChannel). */
	public static String getChannelName() {
		return getChannel();
	}
}
