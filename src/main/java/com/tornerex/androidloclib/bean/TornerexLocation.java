/*
 * Serializable record of one location fix: coordinates, accuracy, address parts, source type and
 * update time. init marks both coordinates absent with NO_LOCATION and blanks the main strings,
 * and hasLocation and the manager test against that marker. A subset of fields can be saved to and
 * read back from SharedPreferences. The record also formats itself for display and logs with a
 * relative age, merges address fields from another record, and builds a city label for display.
 */
package com.tornerex.androidloclib.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.tornerex.androidloclib.utils.LocationUtil;

import java.io.Serializable;
import java.util.Date;

public class TornerexLocation implements Serializable {

	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = -9101232733606404463L;
	/**
	 * Marker for an absent coordinate, outside any real latitude or longitude range; it is
	 * compared with exact equality, which works because it is always assigned directly.
	 */
	public static final double NO_LOCATION = -1000.0;
	/**
	 * 30 × 60 × 1000 = 1,800,000 ms, the age limit used by
	 * TornerexLocationManager.isTrustLocation.
	 */
	public static final int HALF_AN_HOUR = 30 * 60 * 1000;

	private double lat;
	private double lng;

	private float accuracy;

	private String address;
	private long lastUpdateTime;

	private String type;

	private String city;
	private String province;
	private String country;

	/**
	 * init does not set these fields, so district, street and the fields after it stay null until
	 * set; toString then prints "null" for district.
	 */
	private int sensor;
	private String district;
	private String street;
	private String poiId;
	private long sid;
	private String name;
	private String phone;
	private String zipcode;
	private String datasource;

	/**
	 * Preference file name and keys; renaming any of them leaves earlier saved values unread.
	 */
	private static final String STORE_LAST_KNOWN_LOCATION_PREFERENCE = "lastKnownReferenceName";
	private static final String STORE_LAST_KNOWN_LOCATION_LAT = "lastKnownLat";
	private static final String STORE_LAST_KNOWN_LOCATION_LNG = "lastKnownLng";
	private static final String STORE_LAST_KNOWN_LOCATION_CITY = "lastKnownCity";
	private static final String STORE_LAST_KNOWN_LOCATION_COUNTRY = "lastKnownCountry";
	private static final String STORE_LAST_KNOWN_LOCATION_PROVINCE = "lastKnownProvince";
	private static final String STORE_LAST_KNOWN_LOCATION_ADDRESS = "lastKnownAddress";
	private static final String STORE_LAST_KNOWN_LOCATION_TYPE = "lastKnownLocType";
	private static final String STORE_LAST_KNOWN_LOCATION_LAST_UPDATE_TIME = "lastKnownLastUpdateTime";
	private static final String STORE_LAST_KNOWN_LOCATION_ACCURACY = "lastKnownAccuracy";

	/**
	 * 获取纬度
	 * 
	 * @return
	 */
	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	/**
	 * 获取经度
	 * 
	 * @return
	 */
	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	/**
	 * 获取定位城市的名字
	 * 
	 * @return city
	 */
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 获取地址信息
	 * 
	 * @return
	 */
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * 获取定位省份的名字
	 * 
	 * @return province
	 */
	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	/**
	 * 获取定位国家的名字
	 * 
	 * @return country
	 */
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * Every new instance starts from the init state, with no coordinates and empty strings.
	 */
	public TornerexLocation() {
		init();
	}

	/**
	 * Being public, it can reset an existing record, but it leaves sensor, district, street and
	 * the contact fields untouched.
	 */
	public void init() {
		address = "";
		lat = NO_LOCATION;
		lng = NO_LOCATION;
		type = "";
		city = "";
		province = "";
		country = "";
		accuracy = 0;
		lastUpdateTime = 0;
	}

	/**
	 * All three of city, country and province must be non-null and non-empty; the manager uses a
	 * false result to decide that geocoding is needed.
	 */
	public boolean isHaveFullAddressInfo() {
		return !(isPropertyEmpty(city) || isPropertyEmpty(country) || isPropertyEmpty(province));
	}

	/**
	 * Only the NO_LOCATION marker is checked, not the range, so coordinates of 0,0 count as a
	 * location.
	 */
	public boolean hasLocation() {
		return isLatLngValid(lat) && isLatLngValid(lng);
	}

	private boolean isPropertyEmpty(String val) {
		return val == null || "".equals(val);
	}

	private boolean isLatLngValid(double mCrl) {
		return mCrl != NO_LOCATION;
	}

	public void setLatLng(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	@Override
	public String toString() {
		return "\n由 " + getType() + " 定位到的结果为：" + "\n经度: " + lat + "\n纬度: " + lng + "\nCityName: " + city + "\nProvinceName: " + province
				+ "\nCountry: " + country + "\n精度: " + accuracy + "\n区: " + district + "\n" + "地址: " + address + "\n上次获取时间: "
				+ getLastFormatUpdateTime(lastUpdateTime);
	}

	/**
	 * for log here should not contain \n or \r for readability
	 * 
	 * @return
	 */
	public String getStoredLog() {
		// Single-line form; the age text is measured against the moment of the call.
		return "" + lat + "," + lng + "  " + getType() + " country: " + country + "  province: " + province + "  city: "
				+ city + "  district: " + district + "  address: " + address + "  lastUpdateTime: "
				+ getLastFormatUpdateTime(lastUpdateTime);
	}

	/**
	 * Splits the elapsed milliseconds into days, hours, minutes, seconds and milliseconds, and
	 * appends each part only when it is positive before adding the suffix. For example, 90,061,001
	 * ms gives 1天1小时1分1秒1毫秒前. A lastUpdateTime of 0 measures from the epoch, and a time in the
	 * future makes every part non-positive, leaving only 前.
	 */
	private String getLastFormatUpdateTime(long lastUpdateTime) {
		long elapsed = new Date().getTime() - lastUpdateTime;
		// 天数
		long days = elapsed / (24 * 60 * 60 * 1000);
		// 小时
		long hours = (elapsed / (60 * 60 * 1000) - days * 24);
		// 分钟
		long minutes = (elapsed / (60 * 1000) - days * 24 * 60 - hours * 60);
		// 秒
		long seconds = (elapsed / 1000 - days * 24 * 60 * 60 - hours * 60 * 60
				- minutes * 60);
		// 毫秒
		long milliSecondes = elapsed % 1000;

		String lastFormatUpdateTime = "";
		if (days > 0) {
			lastFormatUpdateTime = "" + days + "天";
		}
		if (hours > 0) {
			lastFormatUpdateTime += hours + "小时";
		}
		if (minutes > 0) {
			lastFormatUpdateTime += minutes + "分";
		}
		if (seconds > 0) {
			lastFormatUpdateTime += seconds + "秒";
		}
		if (milliSecondes > 0) {
			lastFormatUpdateTime += milliSecondes + "毫秒";
		}
		lastFormatUpdateTime += "前";
		return lastFormatUpdateTime;
	}

	/**
	 * Writes ten fields with a synchronous commit whose result is ignored. lat, lng and accuracy
	 * are stored as float, and district, street, name and the other extra fields are not saved.
	 */
	public void storeLocationData(Context context) {
		SharedPreferences locationData = context.getSharedPreferences(STORE_LAST_KNOWN_LOCATION_PREFERENCE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = locationData.edit();
		e.putFloat(STORE_LAST_KNOWN_LOCATION_LAT, (float) lat);
		e.putFloat(STORE_LAST_KNOWN_LOCATION_LNG, (float) lng);
		e.putString(STORE_LAST_KNOWN_LOCATION_CITY, city);
		e.putString(STORE_LAST_KNOWN_LOCATION_COUNTRY, country);
		e.putString(STORE_LAST_KNOWN_LOCATION_PROVINCE, province);
		e.putString(STORE_LAST_KNOWN_LOCATION_ADDRESS, address);
		e.putString(STORE_LAST_KNOWN_LOCATION_TYPE, type);
		e.putLong(STORE_LAST_KNOWN_LOCATION_LAST_UPDATE_TIME, lastUpdateTime);
		e.putFloat(STORE_LAST_KNOWN_LOCATION_ACCURACY, accuracy);
		e.commit();
	}

	/**
	 * Missing keys fall back to 0, so when nothing has been saved both coordinates read 0 and the
	 * result is null; a saved 0,0 location is likewise treated as absent. Coordinates come back
	 * with float precision, and unsaved fields keep their init or null values.
	 */
	public static TornerexLocation getStoredLocationData(Context context) {
		SharedPreferences locationData = context.getSharedPreferences(STORE_LAST_KNOWN_LOCATION_PREFERENCE,
				Context.MODE_PRIVATE);
		TornerexLocation location = new TornerexLocation();
		location.setAccuracy(locationData.getFloat(STORE_LAST_KNOWN_LOCATION_ACCURACY, 0));
		location.setLat(locationData.getFloat(STORE_LAST_KNOWN_LOCATION_LAT, 0));
		location.setLng(locationData.getFloat(STORE_LAST_KNOWN_LOCATION_LNG, 0));
		location.setCity(locationData.getString(STORE_LAST_KNOWN_LOCATION_CITY, ""));
		location.setProvince(locationData.getString(STORE_LAST_KNOWN_LOCATION_PROVINCE, ""));
		location.setCountry(locationData.getString(STORE_LAST_KNOWN_LOCATION_COUNTRY, ""));
		location.setAddress(locationData.getString(STORE_LAST_KNOWN_LOCATION_ADDRESS, ""));
		location.setType(locationData.getString(STORE_LAST_KNOWN_LOCATION_TYPE, ""));
		location.setLastUpdateTime(locationData.getLong(STORE_LAST_KNOWN_LOCATION_LAST_UPDATE_TIME, 0));
		if (location.getLat() == 0 && location.getLng() == 0)
			return null;
		return location;
	}

	public int getSensor() {
		return sensor;
	}

	public void setSensor(int sensor) {
		this.sensor = sensor;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getPoiId() {
		return poiId;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getDatasource() {
		return datasource;
	}

	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}

	/**
	 * another must not be null. Address and contact fields are copied, but coordinates, accuracy,
	 * type and update time are not, and name is replaced only when the other name is non-empty.
	 */
	public void copy(TornerexLocation another) {
		if (another.name != null && another.name.length() > 0)
			this.name = another.name;
		this.address = another.address;
		this.phone = another.phone;
		this.zipcode = another.zipcode;
		this.datasource = another.datasource;

		this.country = another.country;
		this.province = another.province;
		this.city = another.city;
		this.district = another.district;
		this.address = another.address;
		this.street = another.street;
		this.address = another.address;
	}

	/**
	 * displayCity is returned unchanged when country is null. Otherwise a null province gives
	 * country, and a null city gives province. When province equals city the result is the
	 * province, with country in front unless country is empty. When country is 中国 and the province
	 * is one of the four listed names the result is country and city. Any other case gives
	 * country, province and city, so "A", "B", "C" becomes "A B C".
	 */
	public String getDisplayCity(String displayCity) {
		if (country != null) {
			if (province == null) {
				return country;
			} else if (city == null) {
				return province;
			} else {
				if (province.equals(city)) {
					if (country.equals("")) {
						displayCity = province;
					} else {
						displayCity = country + " " + province;
					}
				}else if (country != null && country.trim().equals("中国")
						&& (province.equals("北京市") || province.equals("上海市")
								|| province.equals("天津市") || province
								.equals("重庆市"))) {
					displayCity = country + " " + city;
				} else {
					displayCity = country + " " + province + " " + city;
				}

			}
		}

		return displayCity;
	}

	/**
	 * Passes the raw lat and lng fields to LocationUtil.isOutOfChina and negates the result.
	 */
	public boolean isInChina() {
		return !LocationUtil.isOutOfChina(lat, lng);
	}

}
