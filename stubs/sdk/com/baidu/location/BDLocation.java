/*
 * Stand-in for the Baidu location SDK's BDLocation (not served by any registry): a fix as the
 * stand-in LocationClient reports it: a GPS fix at the set latitude and longitude, with no radius
 * and no address (the stand-in has no geocoder, so city, province, district and address are null).
 */
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;

	private final int locType;
	private final double latitude;
	private final double longitude;

	BDLocation(int locType, double latitude, double longitude) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return 0f;
	}

	public String getCity() {
		return null;
	}

	public String getProvince() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getAddrStr() {
		return null;
	}
}
