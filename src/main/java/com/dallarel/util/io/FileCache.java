package com.dallarel.util.io;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Downloaded files, one per URL, in the app's cache folder: on the SD card when it is mounted and
 * writable, else in the phone's memory.
 */
public class FileCache {
	public static final int STORAGE_MOUNTED = 0;
	public static final int STORAGE_NOT_MOUNTED = 1;
	public static final int STORAGE_READ_ONLY = 2;

	private final File cacheDir;
	private final TornerexImageCache.DonwloadCacheFileNameGenerator nameGenerator = new TornerexImageCache.DonwloadCacheFileNameGenerator();

	public FileCache(Context context) {
		File dir = getStorageState() == STORAGE_MOUNTED ? context.getExternalCacheDir() : null;
		cacheDir = dir != null ? dir : context.getCacheDir();
		cacheDir.mkdirs();
	}

	/** STORAGE_MOUNTED, STORAGE_NOT_MOUNTED or STORAGE_READ_ONLY, for the SD card. */
	public static int getStorageState() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return STORAGE_MOUNTED;
		}
		return Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ? STORAGE_READ_ONLY : STORAGE_NOT_MOUNTED;
	}

	/** The file that holds the given URL's data (it may not exist yet). */
	public File getFile(String url) {
		return new File(cacheDir, nameGenerator.generate(url));
	}
}
