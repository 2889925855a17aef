/*
 * Small-map settings: a type, whether to draw the route, an index and a two-dimensional array of
 * path points.
 */
package com.dallarel.app.bean;

public class MapObj {

	public String type;  //小地图类型
	public boolean showLine; //是否显示路线
	public int index;
	public MapPathArrayObj[][] pathArray;

}
