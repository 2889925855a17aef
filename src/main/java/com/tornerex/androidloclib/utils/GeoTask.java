/*
 * Reverse-geocodes one location: fetchAddress requests JSON from a geocode endpoint and parses it
 * with Gson, then deliverResult copies the address components onto that location and notifies an
 * optional listener. fetchAddress stores the location in a field that fillAddress and the listener
 * later use, so one instance handles one location and fetch must come before deliver.
 */
package com.tornerex.androidloclib.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dallarel.util.HttpGetter;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.GoogleAddressComponent;
import com.tornerex.androidloclib.bean.GoogleAddressResult;
import com.tornerex.androidloclib.bean.GoogleSearchAddressResult;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.util.TornerexAsyncTask;

public class GeoTask extends TornerexAsyncTask{
	// 设置了troadon.geo.api.base(如本机的替身)时, 由它代替谷歌地图的网页接口地址
	private static final String GEO_API_BASE = System.getProperty("troadon.geo.api.base");
	/**
	 * Read once at class load; only a non-empty value replaces both default hosts.
	 */
	private static final boolean GEO_API_SET = GEO_API_BASE != null && GEO_API_BASE.length() > 0;
	
	private TornerexLocation location;
	/**
	 * Optional; when null, delivery only fills the address.
	 */
	private TornerexLocationManager.LocationReGeoListener listener;
	
	 @Override
	    protected Object doInBackground(Object... aparam) {
	        // The cast succeeds only if the array passed to execute was created as
	        // TornerexLocation[]. Only its first element is used.
	        return fetchAddress((TornerexLocation[]) aparam);
	    }

	    @Override
	    protected void onPostExecute(Object result) {
	        deliverResult((GoogleAddressResult) result);
	    }
	
	protected GoogleAddressResult fetchAddress(TornerexLocation... locations) {
        // Only the first element is used; an empty array throws ArrayIndexOutOfBoundsException,
        // and a null location yields a null result with no request.
        location = locations[0];
        return location != null ? requestGeocode(location.getLat(), location.getLng()) : null;
    }
	
	protected void deliverResult(GoogleAddressResult address) {
        // Filling first means the listener already sees the address fields; a null address leaves
        // them as they were.
        fillAddress(address);
        if (listener != null) {
            listener.onLocationResult(location);
        }
    }

    public void setListener(TornerexLocationManager.LocationReGeoListener listener){
        this.listener = listener;
    }
	
	private void fillAddress(GoogleAddressResult address) {
        if (address != null) {
            String country = "";
            String province = "";
            String city = "";
            String district = "";
            String street = "";

            GoogleAddressComponent[] comps = address.addressComponents;
            // Fewer than three components leaves the location untouched.
            if (comps != null && comps.length >= 3) {

                for (int i = 0; i < comps.length; i++) {
                    if (comps[i].types != null && comps[i].types.length > 0) {

                        // Only the first type of each component is considered, and checks run in
                        // order, so a type containing "country" is never tested against the
                        // levels. All four level checks write province, so the last such component
                        // in array order wins: for components typed route, locality, …level_2,
                        // …level_1, province ends as the level_1 name.
                        String type = comps[i].types[0];
                        // 国家
                        if (type.contains("country")) {
                            country = comps[i].longName;
                        }
                        // 市，区，县
                        else if (type.contains("level_4")) {
                            province = comps[i].longName;
                        }
                        else if (type.contains("level_3")) {
                            province = comps[i].longName;
                        }
                        // 较大的市
                        else if (type.contains("level_2")) {
                            province = comps[i].longName;
                        }
                        // 省
                        else if (type.contains("level_1")) {
                            province = comps[i].longName;
                        }
                        // 普通城市
                        else if (type.equals("locality")) {
                            city = comps[i].longName;
                        }
                        // 地区
                        else if (type.equals("sublocality")) {
                            district = comps[i].longName;
                        }
                        // 街道
                        else if (type.equals("route")) {
                            street = comps[i].longName;
                        }
                    }
                }
                // Every field is overwritten, so a kind with no matching component becomes an
                // empty string.
                location.setCountry(country);
                location.setProvince(province);
                location.setCity(city);
                location.setDistrict(district);
                location.setStreet(street);
            }
        }
    }
	
	private GoogleAddressResult requestGeocode(final double lat, final double lng) {
        // When the property is set both URLs are identical, so the fallback repeats the same
        // request.
        final String urlCN = (GEO_API_SET ? GEO_API_BASE : "http://ditu.google.cn") + "/maps/api/geocode/json?latlng=" + lat + "," + lng
                + "&sensor=true&language=zh-CN";
        final String urlGG = (GEO_API_SET ? GEO_API_BASE : "http://maps.googleapis.com") + "/maps/api/geocode/json?latlng=" + lat + "," + lng
                + "&sensor=true&language=zh-CN";
        String osData = HttpGetter.get(urlCN);
        // The second host is tried only when the first yields null; any other response is parsed
        // as it is.
        if (osData == null){
            osData = HttpGetter.get(urlGG);
        }
        GoogleAddressResult searchResult = null;
        if(osData != null){
            Gson gson = new GsonBuilder().create();
            GoogleSearchAddressResult result = null;
            try {
                // Malformed JSON is logged and the method returns null, as it does when both
                // requests yield null.
                result = gson.fromJson(osData, GoogleSearchAddressResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                searchResult = result.getFirstResult();
            } else {
                searchResult = null;
            }
        }
        return searchResult;
    }
}
