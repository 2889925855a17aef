/*
 * Computes the distance in kilometres between two latitude/longitude points by treating the two
 * arc lengths as the sides of a right triangle. It also checks whether a point lies within 300 km
 * of the device's last known location, which it gets from TornerexLocationManager.
 */
package com.dallarel.app.bean.dest;

import com.dallarel.app.proxy.GetProductProxy;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;

import java.math.BigDecimal;

public class DistanceUtil {  
	/* 地球半径,单位公里*/
	private static double EARTH_RADIUS = 6378.137;   
    /**
     * Returns false when there is no last location or when either of its coordinates equals
     * GetProductProxy.unsetDouble. The limit is inclusive, so a point exactly 300.000 km away
     * counts as inside.
     */
    public static boolean isDestIn300Km(double lat, double lng) {
    	TornerexLocation lastLocation = TornerexLocationManager.INSTANCE.getLastKnownLocation();
    	if (lastLocation == null || lastLocation.getLat() == GetProductProxy.unsetDouble || lastLocation.getLng() == GetProductProxy.unsetDouble)
    		return false;
    	return (GetDistance(lat, lng, lastLocation.getLat(), lastLocation.getLng()) <= 300);
    }

	/**  
	 * 计算距离
	 * @param lat1  
	 * @param lng1  
	 * @param lat2  
	 * @param lng2  
	 * @return  距离值 单位公里
	 */  
	public static double GetDistance(double lat1, double lng1, double lat2,   
	        double lng2) {   
	    //经度差对应弧长，按两点平均纬度计算
	    double slngLen = Math.toRadians(lng1 - lng2) * EARTH_RADIUS * Math.cos(Math.toRadians((lat1 + lat2) / 2.0));
	    //纬度差对应弧长
	    double slatLen = Math.toRadians(lat1 - lat2) * EARTH_RADIUS;
	    //两段弧长组成直角三角形，按勾股定理求两点距离
	    double s = Math.sqrt(slngLen * slngLen + slatLen * slatLen);
	    
	    // Rounds half-up to three decimals, which is metre precision. For example, (0,0) to (0,1)
	    // gives 0.0174533 rad × 6378.137 × cos 0 ≈ 111.31949, which is returned as 111.319.
	    return new BigDecimal(s).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	   
}
