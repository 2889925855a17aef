/*
 * Mutable map point with latitude, longitude, name, address and a type string. Plain getters and
 * setters with no checks, so coordinates keep whatever the caller sets, and unset ones read as
 * 0.0.
 */
package com.dallarel.app.bean.product;

/**
 * 地图上的一个地点: 路线中的一点, 点开后显示名称和地址
 */
public class PoiBean {

	private double lat;
	private double lng;
	private String name;
	private String address;
	private String type;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
