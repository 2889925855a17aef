/*
 * Keeps downloaded bitmaps in two tiers keyed by URL: a strong, access-ordered map of at most 16
 * entries, and a soft-reference map that receives the entries evicted from it. Lookups try the
 * strong map first, then the soft map, and return null when neither holds a live bitmap.
 */
package com.brilavia.tools.downloadLogo;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存缓存
 * 
 */
public class LogoMemoryCache {

	private static final int HARD_CACHE_CAPACITY = 16;
	private static LogoMemoryCache mInstancre;

	static final ConcurrentHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			HARD_CACHE_CAPACITY / 2);
	/**
	 * With access order set to true, each get and put moves an entry to the end, so the eldest
	 * entry is the least recently used. For example, adding a 17th URL makes the size 17, which is
	 * more than 16; the eldest entry is then copied to the soft map and removed from this one.
	 */
	private static final HashMap<String, Bitmap> sHardBitmapCache = new LinkedHashMap<String, Bitmap>(
			HARD_CACHE_CAPACITY / 2, 0.75f, true) {
		private static final long serialVersionUID = -57738079457331894L;

		@Override
		protected boolean removeEldestEntry(
				Map.Entry<String, Bitmap> eldest) {
			if (size() > HARD_CACHE_CAPACITY) {
				// 当sHardBitmapCache超过容量后会将旧的缓存放入软缓存中
				sSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(
						eldest.getValue()));
				return true;
			}
			return false;
		}
	};

	public synchronized static LogoMemoryCache getInstance() {
		if (mInstancre == null) {
			mInstancre = new LogoMemoryCache();
		}
		return mInstancre;
	}

	/**
	 * 将下载过的图片添加到缓存中
	 * 
	 * @param url
	 * @param bitmap
	 */
	public void addBitmapToCache(String url, Object bitmap) {
		synchronized (sHardBitmapCache) {
			if (sHardBitmapCache != null) {
				// A value that is not a Bitmap fails here with ClassCastException.
				sHardBitmapCache.put(url, (Bitmap) bitmap);
			}
		}
	}

	/**
	 * 从缓存中获取图片
	 */
	public Bitmap getBitmapFromMem(String url) {
		Bitmap bmp;
		synchronized (sHardBitmapCache) {
			bmp = sHardBitmapCache.get(url);
			if (bmp != null) {
				sHardBitmapCache.remove(url);
				sHardBitmapCache.put(url, bmp);
				return bmp;
			}
		}

		SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(url);
		// A hit in the soft map is not moved back into the strong map.
		if (bitmapReference != null) {
			bmp = bitmapReference.get();
			if (bmp != null) {
				// Bitmap found in soft cache
				return bmp;
			} else {
				// Soft reference has been Garbage Collected
				sSoftBitmapCache.remove(url);
			}
		}

		return null;
	}

	/**
	 * 不再使用，不做任何操作
	 */
	@Deprecated
	public void remove(String url) {
	}

}
