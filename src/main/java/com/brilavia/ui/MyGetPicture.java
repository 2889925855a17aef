/*
 * Loads PNG images from the app's assets and keeps decoded bitmaps in a process-wide cache keyed
 * by the full asset name, so repeated requests for one path share a single Bitmap.
 * getDrawablePicture only wraps the result of getBitmapPicture in a drawable.
 */
package com.brilavia.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brilavia.tools.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class MyGetPicture {
	private static final String TAG = ">>>>>MyGetPicture<<<<<";
	/**
	 * Nothing in this class removes entries, so a cached bitmap stays for as long as the class is
	 * loaded.
	 */
	private static ConcurrentMap<String, Bitmap> cache = new ConcurrentHashMap<String, Bitmap>();

	public static Drawable getDrawablePicture(Context context, String filePath) {
		Bitmap bitmapPicture = getBitmapPicture(context, filePath);
		return new BitmapDrawable(bitmapPicture);
	}

	public static Bitmap getBitmapPicture(Context context, String filePath) {
		InputStream in = null;
		StringBuffer buf = new StringBuffer();
		Bitmap bitmap = null;
		try {
			AssetManager assetManager = context.getAssets();
			buf.setLength(0);
			buf.append(filePath);
			buf.append(".png");
			// The key includes the suffix, so path "a/b" is cached under "a/b.png".
			bitmap = cache.get(buf.toString());
			if (bitmap == null) {
				in = assetManager.open(buf.toString());
				bitmap = BitmapFactory.decodeStream(in);
				cache.put(buf.toString(), bitmap);
			}
		} catch (IOException e) {
			// A missing or unreadable asset is only logged, and the method returns null.
			LogUtil.e(TAG, e.getMessage(), e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.e(TAG, e.getMessage(), e);
				}
			}
		}
		return bitmap;
	}
}
