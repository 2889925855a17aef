/*
 * Lists the named native filters and loads the native library that applies them to bitmaps or
 * files. Loading happens once, in the static initializer, and only when an SD card directory is
 * found and the SDK level is above 7. In that case it also hands the native side a directory under
 * the SD card. The filter list uses the same check, so callers get an empty list when the library
 * was not loaded.
 */
package com.dallarel.util.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;

import com.dallarel.util.io.FileUtil;

public class FilterLib {
    public static final String LIB_NAME="native_filter";
    static final String[] FILTER_NAMES = new String[] {
        "show_enhance",
        "show_f2_LUT",
        "show_f3_LUT",
        "show_f4",
        "show_f5_LUT",
        "show_f6_LUT",
        
        "show_e01",
        "show_e02",
        "show_e03",
        "show_e05",
        "show_e06",
        "show_e07",
        "show_e08",
        "show_e09",
        "show_e11",
        "show_e12",
        "show_e13",
        "show_e14",
        
        "show_sepia",
    };

	public static String[] getFilterList() {
	    return canFilter() ? FILTER_NAMES : new String[0];
	}
	
	public static boolean canFilter() {
		return FileUtil.getSdCardDirectory() != null && Build.VERSION.SDK_INT > 7;
	}
	
	public static Bitmap loadBitmap(String fullPath) {
	    Bitmap orig = BitmapFactory.decodeFile(fullPath);
	    if (orig == null) {
	        return null;
	    }
        // Redraws the decoded image through an identity matrix into a new ARGB_8888 bitmap and
        // recycles the original, so the caller gets a copy in that pixel format.
        Bitmap newMap = Bitmap.createBitmap(orig.getWidth(), orig.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas can = new Canvas(newMap);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        can.drawBitmap(orig, matrix, paint);
        orig.recycle();
		return newMap;
	}
	
	public native static void setDrawablePath(String path);
	
	public native static String applyBmpWithFilter(Bitmap bmp, String fName);
	
	public native static String processBmpWithFilter(Bitmap srcBmp, Bitmap destBmp, String fName);
	
	public native static String processFileWithFilter(String srcFile, String destFile, String fName);

	static {
	    if (canFilter()) {
	        System.loadLibrary(LIB_NAME);
	        setDrawablePath(FileUtil.getSdCardDirectory() + "/TaoOnTheRoad/.filter_img/"); 
	    }
	}
}
