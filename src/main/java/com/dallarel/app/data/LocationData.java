/*
 * Holds a place: name, contact fields, address parts and two coordinate pairs kept as strings,
 * lat/lng and latE/lngE. Values arrive from a Bundle through setData, from another instance
 * through copy, or from setMarLatLng. getDisplayCity builds a short place label from the address
 * parts. The getLat family parses the strings and falls back to the proxy's unset values when
 * parsing fails.
 */
package com.dallarel.app.data;

import android.os.Bundle;

import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.config.AppConfig;
import com.dallarel.util.debug.Dbg;
import com.dallarel.util.debug.Dbg.SCOPE;

import java.io.Serializable;

public class LocationData implements Serializable {
	private static final long serialVersionUID = 4318838659250781721L;
	public String name = "";
	public String address = "";
	public String phone = "";
	public String zipcode = "";
	public String datasource = "";
	public String country = "";
	public String province = "";
	public String city = "";
	public String district = "";
	public String street = "";
	public String poiId;
	public String lat = null;
	public String lng = null;
	public String latE = null;
	public String lngE = null;
	public int sensor;
	
	/**
	 * Returns the argument when country is null. Otherwise it picks the most specific parts
	 * present. With country "中国", province "广东省" and city "深圳市" it gives "广东省 深圳市". With a
	 * different non-empty country it joins country, province and city. When province equals city,
	 * the result depends on country and district.
	 */
	public String getDisplayCity(String and) {
		String desc = and;
		if (country != null) {	
			if (province == null) {
				desc = country;
			} else {
				if (city == null) {
					desc = province;
				} else {
					if (province.equals(city)) {
						if (country.equals("")) {
							desc = province;
						} else {
							if (country.equals("中国")&&district!=null) {
								desc = city+" "+district;
							}else{
								desc = country+" "+province;
							}
						}
					} else {
						// Unlike the check above, this one trims country before comparing.
						if(country!=null&&country.trim().equals("中国")){
							// 直辖市显示城市和区
							if((province.equals("北京市")||province.equals("上海市")||province.equals("天津市")||province.equals("重庆市"))&&district!=null){
								desc = city+" "+district;
							}else{
								desc = province+" "+city;
							}
						}else{
							desc = country+" "+province+" "+city;
						}
					}
				}
			}
		}
		return desc;
	}	
	
	/**
	 * name is overwritten only by a non-empty value. poiId and sensor are not copied, so they keep
	 * this object's values.
	 */
	public void copy(LocationData data) {
		if(data.name != null && data.name.length() > 0) {
			name = data.name;
		}
		address = data.address;
		phone = data.phone;
		zipcode = data.zipcode;
		datasource = data.datasource;
		country = data.country;
		province = data.province;
		city = data.city;
		district = data.district;
		address = data.address;
		street = data.street;
		address = data.address;
		lat = data.lat;
		lng = data.lng;
		latE = data.latE;
		lngE = data.lngE;
	}
	
	/**
	 * True when either pair has both strings non-null and neither equal to the text of
	 * AppConfig.productFactor.
	 */
	public boolean hasLocation() {
		return ((lat != null && lng != null && isLatLngValid(lat) && isLatLngValid(lng))
		|| (latE != null&&lngE != null && isLatLngValid(latE) && isLatLngValid(lngE)));
	}
	
	/**
	 * The argument must not be null, because equals is called on it. hasLocation checks for null
	 * before calling.
	 */
	public boolean isLatLngValid(String lat){
		return !lat.equals(""+AppConfig.productFactor);
	}	
	
	/**
	 * It clears the E pair, so hasLocation then depends only on lat and lng. sensor is set to 3.
	 */
	public void setMarLatLng(String ofLat, String ofLng) {
		lat = ofLat;
		lng = ofLng;
		latE = null;
		lngE = null;
		sensor = 3;
	}
	
	public void setData(Bundle data) {
		if (data.containsKey("name")) {
			name = data.getString("name");
		} 
		if (data.containsKey("address")) {
			address = data.getString("address");
		}
		if (data.containsKey("phone")) {
			phone = data.getString("phone");
		}
		if (data.containsKey("zipcode")) {
			zipcode = data.getString("zipcode");
		}
		if (data.containsKey("datasource")) {
			datasource = data.getString("datasource");
		}
		// Unlike the fields above, which keep their old values when the key is absent, a missing
		// lat or lng is reset to "". getLat then returns the unset value.
		if(data.containsKey("lat")) {
			lat = data.getString("lat");
		} else {
			lat = "";
		}
		if(data.containsKey("lng")) {
			lng = data.getString("lng");
		} else {
			lng = "";
		}
	}
	
	public void dump(){
		Dbg.logScoped(SCOPE.LOCATION, "location data "+lat+","+lng+","+latE+","+lngE+","+sensor);
	}
	
	/**
	 * Any failure, a null or "" string included, is caught and returns GetProductProxy.unsetDouble
	 * instead of throwing.
	 */
	public double getLat(){
		try{
			return (double)Double.valueOf(lat);
		}catch (Exception e) {
			return GetProductProxy.unsetDouble;
		}
	}
	
	public double getLng(){
		try{
			return (double)Double.valueOf(lng);
		}catch (Exception e) {
			return GetProductProxy.unsetDouble;
		}
	}
	
	public float getLatFloat(){
		try{
			return (float)Float.valueOf(lat);
		}catch (Exception e) {
			return GetProductProxy.unsetFloat;
		}
	}
	
	public float getLngFloat(){
		try{
			return (float)Float.valueOf(lng);
		}catch (Exception e) {
			return GetProductProxy.unsetFloat;
		}
	}
	
}
