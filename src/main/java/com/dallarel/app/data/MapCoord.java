package com.dallarel.app.data;

/**
 * 地图上的一点: x为纬度, y为经度
 */
public class MapCoord {

	public double x;
	public double y;
}
