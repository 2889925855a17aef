package com.tornerex.lib.util;

import android.content.Context;

/**
 * Holds the application context for the library's helpers; the Application sets it first in
 * onCreate.
 */
public class ApplicationUtil {
	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static Context getContext() {
		return context;
	}

	/** Short name of getContext. */
	public static Context a() {
		return context;
	}
}
