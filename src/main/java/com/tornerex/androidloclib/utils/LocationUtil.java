/*
 * Static helpers for location data: a bounding-box test on coordinates and the rule deciding
 * whether a newly reported location replaces the stored one.
 */
package com.tornerex.androidloclib.utils;

import com.tornerex.androidloclib.bean.TornerexLocation;

public class LocationUtil {
	
	/**
     * 判断位置是否在中国经纬度范围之外
     */
    public static boolean isOutOfChina(double lat, double lng) {
        // Bounds are inclusive: a point exactly on an edge, such as lng 72.004, counts as inside.
        if (lng < 72.004 || lng > 137.8347)
            return true;
        if (lat < 0.8293 || lat > 55.8271)
            return true;
        return false;
    }

    /**
     * 新位置是否应该替换旧位置
     */
	public static boolean shouldReplaceLocation(TornerexLocation newloc, TornerexLocation oldloc){
        if(newloc == null){
            return false;
        }
        if(oldloc == null){
            return true;
        }

        final int TWO_MINUTES = 1000 * 60 * 2;
        final int FIVE_MINUTES = 1000 * 60 * 5;
        // Beyond two minutes in either direction time alone decides: newer wins, older loses,
        // whatever the accuracy.
        long timeDelta = newloc.getLastUpdateTime()-oldloc.getLastUpdateTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNotSoNew = timeDelta > FIVE_MINUTES;

        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Truncation makes differences under 1 count as zero. Example within two minutes: accuracy
        // 30 against stored 50 gives -20 and replaces; 50 against 30 gives 20 and ends false.
        int accuracyDelta = (int)(newloc.getAccuracy() - oldloc.getAccuracy());
        boolean isMoreAccurate = accuracyDelta > 0;
        boolean isDescentlyAccurate = accuracyDelta > 200;
        boolean isLessAccurate = accuracyDelta < 0;
        if (isLessAccurate) {
            return true;
        }
        if(isNotSoNew && !isMoreAccurate){
            return true;
        }else if(isNotSoNew && !isDescentlyAccurate) {
            return true;
        }
        return false;
    }
	
}
