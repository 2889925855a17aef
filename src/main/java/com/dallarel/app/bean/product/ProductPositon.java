/*
 * Route point with public fields; the getters cover only the coordinates, and the other fields are
 * read directly.
 */
package com.dallarel.app.bean.product;

/**
 * 产品途经的一个地点: 坐标, 名称和地址, 所属景点
 */
public class ProductPositon {

	public double lat;
	public double lng;
	public String name;
	public String address;
	public long tourspotId;

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
