/*
 * Reads image rows from the external media store and groups them into folder lists keyed by each
 * file's parent directory path. scanAlbums builds one AlbumFileList per directory the first time
 * it meets a file there, then appends AlbumFile entries that carry the row's date-taken time.
 * Because rows arrive newest first, each list is also ordered newest first. CameraFile is an
 * AlbumFile whose time is always the current moment.
 */
package com.dallarel.app.module.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AlbumHelper {

	public static HashMap<String, AlbumFileList> scanAlbums(Context context) {
		ContentResolver cr = context.getContentResolver();
		HashMap<String, AlbumFileList> folders = new HashMap<String, AlbumFileList>();
		Cursor cursor = null;
		try {
			// The query keeps rows whose SIZE lies between 1024 and 15,728,640 bytes
			// (1024*1024*15) inclusive and sorts them by DATE_TAKEN descending.
			String[] projection = new String[] { ImageColumns.DATA, ImageColumns.BUCKET_DISPLAY_NAME, ImageColumns.DATE_TAKEN,
					ImageColumns.SIZE };
			//过滤1kb以下或者15M以上的图片
			cursor = cr.query(Media.EXTERNAL_CONTENT_URI, projection, ImageColumns.SIZE + ">= 1024 and " + ImageColumns.SIZE + "<= " + 1024 * 1024
					* 15, null, ImageColumns.DATE_TAKEN + " DESC");
			int indexPath = cursor.getColumnIndex(ImageColumns.DATA);
			int indexName = cursor.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME);
			int indexTime = cursor.getColumnIndex(ImageColumns.DATE_TAKEN);
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				String path = cursor.getString(indexPath);
				String name = cursor.getString(indexName);
				long time = cursor.getLong(indexTime);
				File file = new File(path);
				File parent = file.getParentFile();
				// A path with no parent directory is skipped.
				if (parent != null) {
					AlbumFileList list = folders.get(parent.getAbsolutePath());
					if (list == null) {
						// The folder label is the bucket name of the first row seen; its path is
						// that first file's own path, while the map key is the directory.
						list = new AlbumFileList(name, file.getAbsolutePath());
						folders.put(parent.getAbsolutePath(), list);
					}
					list.add(new AlbumFile(file, time));
				}

			}
			cursor.close();
		} catch (Exception e) {
			if (cursor != null)
				cursor.close();
		}
		return folders;
	}

	/**
	 * 本地相册的图片
	 */
	public static class AlbumFile extends File implements IImageData {

		private long timeStamp;

		public AlbumFile(File file, long timetaken) {
			super(file.getAbsolutePath());
			this.timeStamp = timetaken;
		}

		public AlbumFile(File file) {

			super(file.getAbsolutePath());
			// Without a date-taken value, the file's last-modified time is used.
			this.timeStamp = file.lastModified();
		}

		public long getTime() {
			return timeStamp;
		}


		public String getThumbUrl() {
			return this.getAbsolutePath();
		}


		public String getImageUrl() {
			return this.getAbsolutePath();
		}

		@Override
		public boolean equals(Object o){
		    // Equality is by absolute path only, so a new AlbumFile for the same path matches one
		    // from the scan.
		    if(o instanceof AlbumFile){
		        return ((AlbumFile)o).getAbsolutePath().equals(this.getAbsolutePath());
		    }
		    return false;
		}

	}

	public static class AlbumFileList extends ArrayList<AlbumFile> {

		public AlbumFileList(String name, String path) {
			this.name = name;
			this.path = path;
		}

		private String name;
		private String path;

		public String getName() {
			return name;
		}

		public String getPath() {
			return path;
		}
	}

	/**
	 * 相机拍照
	 */
	public static class CameraFile extends AlbumFile {

		public CameraFile(File file) {
			// A null file is swapped for new File("") because the superclass constructor calls
			// getAbsolutePath on its argument.
			super(file != null ? file : new File(""), 0L);
		}

		@Override
		public long getTime() {
			return System.currentTimeMillis();
		}
	}

}
