/*
 * Keeps one instance, built when the class loads, holding a synchronized Hashtable from string
 * keys to bitmaps.
 */
package com.dallarel.util.image.cache.memory;

import android.graphics.Bitmap;

import java.util.Hashtable;

public class SimpleImageCache {
	private Hashtable<String, Bitmap> bitmapTable = new Hashtable<String, Bitmap>();
	private static final SimpleImageCache instace = new SimpleImageCache();

	private SimpleImageCache() {
		
	}
}
