/*
 * Sends messages to Android's log at info, debug or error level. They go either under the caller's
 * tag or under the fixed TORNEREX tag, with the scope or tag prefixed to the message.
 */
package com.tornerex.lib.util.debug;

import android.util.Log;

/**
 * The library's log: scoped and tagged messages go to logcat, tagged with the scope or the tag.
 */
public class Logger {
	private static final String TAG = "TORNEREX";

	public enum SCOPE {
		ALL, FRAMEWORK, NETWORK, PROXY, EXCEPTION, IMAGELOADER
	}

	public static void log(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void log(SCOPE scope, String message) {
		Log.i(TAG, scope + ": " + message);
	}

	public static void log(SCOPE scope, String tag, String message) {
		// Exception-scoped messages go out at error level without the scope prefix; every other
		// scope logs at info.
		if (scope == SCOPE.EXCEPTION) {
			Log.e(tag, String.valueOf(message));
		} else {
			Log.i(tag, scope + ": " + message);
		}
	}

	public static void logScoped(SCOPE scope, String message) {
		log(scope, message);
	}

	public static void logTagged(SCOPE scope, String tag, String message) {
		log(scope, tag, message);
	}

	public static void logException(String tag, Throwable e) {
		// A throwable without a message logs the text "null" together with its stack trace.
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void debugTag(String tag, String message) {
		Log.d(TAG, tag + ": " + message);
	}
}
