/*
 * Wraps the android.util.Log levels behind the compile-time constant IS_PRINT. Because it is
 * false, every method here logs nothing; setting it to true enables all levels at once.
 */
package com.brilavia.tools.log;

import android.util.Log;

public class LogUtil {

	private static final boolean IS_PRINT = false;

	public LogUtil() {
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (IS_PRINT) {
			Log.e(tag, msg, tr);
		}
	}

	public static void w(String tag, String msg) {
		if (IS_PRINT) {
			Log.w(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (IS_PRINT) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (IS_PRINT) {
			Log.d(tag, msg);
		}
	}

	public static void v(String tag, String msg) {
		if (IS_PRINT) {
			Log.v(tag, msg);
		}
	}

}
