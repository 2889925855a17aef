package com.dallarel.util.io;

import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dallarel.app.DallarelApplication;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * 递归删除文件夹和文件
	 */
	public static void deleteRecursively(File docFile) {
		// A missing path is neither file nor directory, so nothing is deleted or logged.
		if (docFile.isFile()){
			boolean good = docFile.delete();
			Logger.log(Logger.SCOPE.FRAMEWORK, "delete file " + docFile.getAbsolutePath() + " " + good);
		}
		else if(docFile.isDirectory()){
			// This is null when listing fails; the directory delete is then still tried, and it
			// reports false if entries remain.
			File[] subFiles = docFile.listFiles();
			if (subFiles != null && subFiles.length != 0){
				for (int i = 0; i < subFiles.length; i++){
					deleteRecursively(subFiles[i]);
				}
				// Children go first, since only an empty directory can be deleted; one stuck child
				// makes this false.
				boolean good = docFile.delete();
				Logger.log(Logger.SCOPE.FRAMEWORK, "delete file " + docFile.getAbsolutePath() + " " + good);
			}
			else{
				boolean good = docFile.delete();
				Logger.log(Logger.SCOPE.FRAMEWORK, "delete file " + docFile.getAbsolutePath() + " " + good);
			}
		}
	}

	/**
	 * 生成缓存文件名
	 */
	public static final String createCacheFilePath(File parentDir, String subDir, String format, String fileId) {
		String ret = null;
		try {
			File saveDirPath = new File(parentDir, subDir);
			if (!saveDirPath.exists()) {
				saveDirPath.mkdirs();
			}
			if (saveDirPath != null && saveDirPath.exists()) {
				// Hyphens are dropped from the id and format is appended verbatim, so format must
				// carry its own dot: id "a-b" with ".jpg" gives "ab.jpg".
				String saveFilePath = saveDirPath.getAbsolutePath() + File.separator + fileId.replace("-", "") + format;
				ret = saveFilePath;
			}
		} catch (Exception e) {}

		// Returns null when the directory cannot be created or any step throws, including on a
		// null fileId.
		return ret;
	}

	/**
	 * Copy the content of the InputStream into the OutputStream.
	 * 
	 * @param in
	 *            Input stream to read from
	 * @param out
	 *            Output stream to write to
	 * @throws IOException
	 *             If an error occurs on reading or writing
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		final int BUFER_SIZE = 1024;
		byte[] buf = new byte[BUFER_SIZE];
		while (true) {
			int count = in.read(buf, 0, BUFER_SIZE);
			if (count == -1)
				break;
			out.write(buf, 0, count);
		}
	}

	/**
	 * Copy the content of the InputStream into the OutputStream, counting
	 * the bytes read.
	 * 
	 * @param in
	 *            Input stream to read from
	 * @param out
	 *            Output stream to write to
	 * @throws IOException
	 *             If an error occurs on reading or writing
	 */
	public static void copyStreamWithProgress(InputStream in, OutputStream out, long contentLength, ImageView imageView, String path) throws IOException {
		final int BUFER_SIZE = 1024;
		long progresBase = 0;
		byte[] buf = new byte[BUFER_SIZE];
		while (true) {
			int count = in.read(buf, 0, BUFER_SIZE);
			progresBase+=count;
			if (count == -1){
				break;
			}
			out.write(buf, 0, count);
				
		}
	}

	/**
	 * Returns the named file inside the directory, or the directory itself
	 * when no name is given, if it exists; null otherwise.
	 */
	public static File findExistingFile(String dirPath, String fileName) {
		File file = null;
		if (!TextUtils.isEmpty(dirPath)) {
			File dirFile = new File(dirPath);
			if (TextUtils.isEmpty(fileName)) {
				if (dirFile.exists()) {
					file = dirFile;
				}
			} else {
				File childFile = new File(dirFile, fileName);
				if (childFile.exists()) {
					file = childFile;
				}
			}
		}
		return file;
	}

	public static File getInternalFilesDir() {
		return DallarelApplication.getInstance().getFilesDir();
	}


    public static File getExternalPublicDir(String type) {
    	// Returns null unless external storage is mounted, so callers must check before use.
    	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
    		 return Environment.getExternalStoragePublicDirectory(type);
    	}
        return null;
    }

}
