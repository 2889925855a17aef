package com.tornerex.lib.util.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dallarel.app.ApplicationContext;
import com.tornerex.lib.util.ApplicationUtil;

/**
 * Screen metrics, dp/px conversion and device ids, read from the application context.
 */
public class DeviceConfig {
	/** getXiaomiState() gives this on every device but the Xiaomi MI 4. */
	public static final int defaultFlag = 0;
	private static final int XIAOMI_4 = 1;

	private static int cachedScreenWidth;

	private static DisplayMetrics metrics() {
		return ApplicationUtil.getContext().getResources().getDisplayMetrics();
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static float getDensity() {
		return metrics().density;
	}

	public static int getDensityDpi() {
		return metrics().densityDpi;
	}

	/** The screen's density class in dpi: 120, 160, 240, 320 … */
	public static int getDeviceDp() {
		return metrics().densityDpi;
	}

	public static int dpToPx(int dp) {
		return Math.round(dp * getDensity());
	}

	public static int dipToPx(int dp) {
		return dpToPx(dp);
	}

	public static int getPxByDp(int dp) {
		return dpToPx(dp);
	}

	public static int dpToPxWithContext(Context context, int dp) {
		return Math.round(dp * metrics(context).density);
	}

	public static int getDimensionPx(int dimenId) {
		return ApplicationUtil.getContext().getResources().getDimensionPixelSize(dimenId);
	}

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	public static int getScreenHeight() {
		return metrics().heightPixels;
	}

	public static int getDeviceScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getDeviceScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	/** The width read on the first call; later calls return it. */
	public static int getCachedScreenWidth(Context context) {
		if (cachedScreenWidth <= 0) {
			cachedScreenWidth = getDeviceScreenWidth(context);
		}
		return cachedScreenWidth;
	}

	public static int getStatusBarHeight() {
		Context context = ApplicationUtil.getContext();
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : dpToPx(24);
	}

	/** Side of an emoji drawn inside text. */
	public static int getIconSize() {
		return dpToPx(20);
	}

	/** Side of one cell of the emoji keyboard. */
	public static int getMenuItemSize() {
		return dpToPx(32);
	}

	public static int getXiaomiState() {
		return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null && Build.MODEL.startsWith("MI 4")
				? XIAOMI_4 : defaultFlag;
	}

	/** The Samsung Galaxy Note 3 (SM-N9006), whose web views draw wrongly with hardware acceleration. */
	public static boolean isSamsungN9006() {
		return "samsung".equalsIgnoreCase(Build.MANUFACTURER) && "SM-N9006".equalsIgnoreCase(Build.MODEL);
	}

	public static boolean isPackageInstalled(String packageName) {
		try {
			ApplicationUtil.getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The app's own id for this install (kept in preferences). */
	public static String getDeviceUniqueId() {
		return ApplicationContext.getInstance().getDeviceId();
	}

	/** The phone's IMEI where the app may read it, else "". */
	@SuppressLint("MissingPermission")
	public static String getDeviceId() {
		try {
			TelephonyManager tm = (TelephonyManager) ApplicationUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm == null ? null : tm.getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getSecureDeviceId() {
		String id = Settings.Secure.getString(ApplicationUtil.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
