/*
 * Caches the first Typeface loaded from assets in a static field, and later calls return it
 * whatever path they pass.
 */
package com.tornerex.lib.util.resource;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtil {
	static Typeface typeface; 

	public static Typeface getTypeface(Context context, String path) {
		if(typeface == null) {
			typeface =
					Typeface.createFromAsset(context.getAssets(), path);
		}
		return typeface;
	}

}
