/*
 * Builds a static map image URL that places a marker at each coordinate, all using the same pin
 * icon, and thins the coordinates when the URL grows too long. Lists under 10 points first get
 * every point. If that URL exceeds the length budget, or the list has 10 or more points, a loop
 * keeps the first and last points and picks evenly spaced ones between them. The loop lowers the
 * pick count until the URL fits.
 */
package com.dallarel.util;

import android.annotation.SuppressLint;
import android.util.FloatMath;

import com.dallarel.app.data.MapCoord;
import com.dallarel.util.debug.Dbg;
import com.dallarel.util.debug.Dbg.SCOPE;
import com.tornerex.lib.util.device.DeviceConfig;

/**
 * Silences the lint check on FloatMath, which the sampling loop uses for floor.
 */
@SuppressLint("FloatMath")
public class MapHelper {
	
    public static boolean mapEnabled = true;
    
    // Group_Coords 声明为 MapHelper 的嵌套类
    private static class Group_Coords{
	}
	
	// Rect_Coords 声明为 MapHelper 的嵌套类
	private static class Rect_Coords {
	}

	public static String buildStaticMapUrl(MapCoord[] coords, int width, int height, String pinUrl) {

	    if(coords == null || coords.length == 0) {
	        return "http://maps.googleapis.com/maps/api/staticmap?center=china&zoom=2&size=800x400&maptype=roadmap&sensor=false&language=zh_CN";
	    }
	    int coord_total = coords.length;
		StringBuilder coord_query_str = new StringBuilder();
		StringBuilder url = new StringBuilder();
		
		String markers = null;
		String tracker_images = pinUrl;
		// Derives the map scale from screen density: 480 dpi gives 4, 360 gives 3 which drops to
		// 2, 240 gives 2, and 160 gives 1. A scale below 2 also swaps pinUrl for a fixed icon.
		int scale = DeviceConfig.getDensityDpi() / 120;
		if(scale > 4)
			scale = 4;
		else if(scale == 3)
			scale = 2;
		
		if(scale < 2)
			tracker_images = "http://img.example/demo27/img/f640/common/icon_pin_poi_24_v30.png";
		markers = "&markers=icon:" + tracker_images;
		String base_url = "http://ditu.google.cn/maps/api/staticmap?size="+width+"x"+height;
		String static_map = null;
		String latlon_str = "&scale="+scale+"&language=zh_CN&sensor=false";
		
		int limit = 1874;
		int len_base = base_url.length() + latlon_str.length();
		
		int sampleGap = 0;	//最多抽样取点的数量
		float average = 0;
		
		
		if(coord_total < 10)
		{
			for (int i = 0; i < coord_total; i++)
			{
				if(i == 0)
				{			
					coord_query_str.append(markers).append("|")
					.append( coords[i].x).append(",").append(coords[i].y);
				}
				else if(i == coord_total - 1)
				{
					coord_query_str.append(markers).append("|")
					.append( coords[i].x).append(",").append(coords[i].y);
				}
				else
				{
					coord_query_str.append(markers).append("|")
					.append( coords[i].x).append(",").append(coords[i].y);
				}
				
				if(coord_query_str.length() + len_base >= limit)
					break;
			}
			
			url.append(base_url).append(coord_query_str).append(latlon_str);
			
			int total = url.length();
			if(total <= 1874)
			{
				return url.toString();
			}
			
			int avg = markers.length();
			int outrange = url.length() - 2048;
			// Turns the overflow past 2048 characters into a smaller pick count by dividing it by
			// 60 plus the marker prefix length.
			sampleGap = coord_total - (outrange / (60 + avg)+1);
		}
		else
		{
			sampleGap = 10;
		}
		
				
		boolean flag = true;
		while(flag == true){
			url.setLength(0);
			// Spaces picks over sampleGap - 2 gaps. For example, 25 points with sampleGap 10 give
			// average 3.125 and step 3, so picks land at indexes 1, 4, ..., 22; with 0 and 24 that
			// makes 10 markers.
			average = coord_total / (float) (sampleGap -2);	//按该间隔取点
			
		int step = (int) FloatMath.floor(average);
		float stop_gap = average - (float) step;
		float stop = 0;
	
		coord_query_str.setLength(0);
		coord_query_str.append("");
		latlon_str = "&scale="+scale+"&language=zh_CN&sensor=false";
		int stop_cur = step;
		int picked = 0;
		int i_cur = step;
		for (int i = 0; i < coord_total; i++)
		{
			if(i == 0)
			{			
				coord_query_str.append(markers).append("|")
				.append( coords[i].x).append(",").append(coords[i].y);
			}
			else if(i == coord_total - 1)
			{
				coord_query_str.append(markers).append("|")
				.append( coords[i].x).append(",").append(coords[i].y);
			}
			else
			{
				// stop gathers the fractional part of average over the points since the last pick;
				// once it passes 1, the next pick is pushed one index further.
				stop += stop_gap;
				if (stop > 1 && stop_cur == step) {
					stop_cur++;
				}
				
				if(	i_cur == stop_cur && picked < sampleGap) {
					stop = 0;
					i_cur = 1;
					picked++;
					
					coord_query_str.append(markers).append("|")
					.append( coords[i].x).append(",").append(coords[i].y);
					
					stop_cur = step;
				}
				else {
					i_cur++;
				}				
			}
		}
		
		
		url.append(base_url).append(coord_query_str).append(latlon_str);
		
		// Still at or over the budget, so the loop retries with one fewer pick.
		if(url.length() >= 1874)
		{
			flag = true;
			sampleGap--;
		}
		else
			flag = false;
		}
		
		Dbg.logScoped(SCOPE.TEST, "map = " + url);
		
		static_map = url.toString();
		return static_map;
	}

}
