/*
 * Stand-in for the Tencent location SDK's TencentLocation (not served by any registry): a fix as
 * the stand-in TencentLocationManager reports it: the set latitude and longitude, with no accuracy
 * and no address (the stand-in has no geocoder, so nation, province, city, district and street
 * number are null).
 */
package com.tencent.map.geolocation;

public class TencentLocation {
	public static final int ERROR_OK = 0;

	private final double latitude;
	private final double longitude;

	TencentLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getAccuracy() {
		return 0f;
	}

	public String getNation() {
		return null;
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getStreetNo() {
		return null;
	}
}
