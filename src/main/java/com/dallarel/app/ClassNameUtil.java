/*
 * Helpers that set a "uGoogle" preference once per process and test, by reflection, whether a Maps
 * library class can return the app's signature fingerprint.
 */
package com.dallarel.app;

import android.content.pm.PackageManager;

import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.debug.Dbg;

import java.lang.reflect.Method;

public class ClassNameUtil {

	/**
	 * Set after the first statGoogleType call, so later calls skip preference access until the
	 * process restarts; nothing resets it.
	 */
	private static boolean callOnce = false;

	private static void statGoogleType(boolean yes) {
		if (!callOnce) {
			boolean isRecorded = SharedPreferenceUtil.getBoolean(DallarelApplication.getInstance(), "uGoogle");
			if (!isRecorded) {
				SharedPreferenceUtil.putBoolean(DallarelApplication.getInstance(), "uGoogle", true);
			}
			callOnce = true;
		}
	}

	public static boolean checkMessageDigest() {
		boolean isPass = true;
		try {
			Class<?> clazz = Class.forName("com.google.android.maps.KeyHelper");
			Method method = clazz.getDeclaredMethod("getSignatureFingerprint",
					new Class[] { PackageManager.class, String.class });
			method.setAccessible(true);
			String result = (String) method.invoke(null,
					new Object[] { DallarelApplication.getInstance().getPackageManager(), "com.dallarel.app.troadon" });
			Dbg.log(Dbg.SCOPE.TEST, "checkMessageDigest result :" + result);
		} catch (Exception e) {
			// The check returns false on any failure: missing class, missing method or a throwing
			// call. On success the fingerprint is only logged and the result is true.
			isPass = false;
		}
		return isPass;
	}
}
