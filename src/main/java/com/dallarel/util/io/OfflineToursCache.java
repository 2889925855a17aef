/*
 * Keeps copies of cached images in an offline tours directory under the base directory, each named
 * like the cache file for the same URL. addFile fills the offline copy from the cache file, or
 * downloads the image first when the cache has none. deleteFile moves the offline copy back into
 * the cache, or removes it when the cache already holds the file. getUniversalFileCache exposes
 * the same directory as a disk cache for the image loading library, naming files by the URL's hash
 * code.
 */
package com.dallarel.util.io;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.dallarel.app.Constant;
import com.dallarel.util.image.PreFetchImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class OfflineToursCache {
	
	public static final int WARNING_MEM_SIZE = 1024*1024*100;
	private File offlineToursCache;
	private FileCache cache;
	private Context context;
	
	public OfflineToursCache(Context context) {
		this.context = context;
		// The base directory is set lazily from external storage, and only when it is mounted;
		// otherwise it stays null and the path below is taken relative to the current directory.
		if (Constant.BASE_DIR == null) {
			String state = Environment.getExternalStorageState();
	        if (Environment.MEDIA_MOUNTED.equals(state)) {
	            Constant.BASE_DIR = Environment.getExternalStorageDirectory();
			}
		}
		offlineToursCache = new File(Constant.BASE_DIR,"TaoOnTheRoad/OfflineTours");
		if(!offlineToursCache.exists()){
			offlineToursCache.mkdirs();
		}
		cache = new FileCache(context);
	}
	
	public File addFile(String url){
		File srcFile = cache.getFile(url);
		File destFile = new File(offlineToursCache, srcFile.getName());
		if(!destFile.exists()){
			try {
				// An empty placeholder is created first; any exception below deletes it again so a
				// later call can retry.
				destFile.createNewFile();
				if(!srcFile.exists()){
					PreFetchImageLoader pfImgLoader = new PreFetchImageLoader(context);
					pfImgLoader.getBitmap(url);
					// getBitmap puts the download at the cache path and the rename moves it into
					// the offline directory; if the rename fails, the placeholder is removed.
					if(!srcFile.renameTo(destFile)){
						destFile.delete();
					}
				}else{
					InputStream is = new FileInputStream(srcFile);
					try {
						OutputStream os = new FileOutputStream(destFile);
						try {
							FileUtil.copyStream(is, os);
						} finally {
							os.close();
						}
					} finally {
						is.close();
					}
				}
			} catch (Exception e) {
				destFile.delete();
				e.printStackTrace();
			}		
		}
		return destFile;
	}
	
	public void deleteFile(String url){
		File srcFile = cache.getFile(url);
		File destFile = new File(offlineToursCache, srcFile.getName());
		if(destFile.exists()){
			try {
				if(!srcFile.exists()){
					// When the cache lacks the file, the offline copy is moved back rather than
					// deleted, so the image stays cached.
					destFile.renameTo(srcFile);
				}else{
					destFile.delete();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public BaseDiskCache getUniversalFileCache() {
		BaseDiskCache universalFileCache = new UnlimitedDiskCache(offlineToursCache,offlineToursCache, new OfflineTourCacheFileNameGenerator());
		return universalFileCache;
	}
	
	public class OfflineTourCacheFileNameGenerator implements FileNameGenerator {
		@Override
		public String generate(String imageUri) {
			return String.valueOf(imageUri.hashCode());
		}
	}
}
