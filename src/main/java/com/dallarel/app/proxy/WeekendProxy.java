/*
 * Builds weekend requests by location, criteria, keyword, page token or place id. These are
 * separate from the curLat/curLng that TornerexProxy adds from the device location on each
 * setParams call.
 */
package com.dallarel.app.proxy;

import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class WeekendProxy extends TornerexProxy{

    public WeekendProxy(REQUEST_METHOD p_method,
            AbstractModel p_model, int cmdId) {
        super(p_method, p_model, cmdId);
    }

    public void fetchWeekendByLocation(TornerexLocation location) {
        // A null location still sends all five keys, each with an empty string, so the server
        // always receives the same field set.
        if (location == null) {
            setParams(new String[]{
                    "lat",
                    "lng",
                    "city",
                    "country",
                    "province"
            }, new Object[]{
                    "",
                    "",
                    "",
                    "",
                    ""
            });
        }else{
            setParams(new String[]{
                    "lat",
                    "lng",
                    "city",
                    "country",
                    "province"
            }, new Object[]{
                    location.getLat(),
                    location.getLng(),
                    location.getCity(),
                    location.getCountry(),
                    location.getProvince()
            });
        }
    }
    
    /**
     * Sends destId and curDestId as given, including 0 or negative values, unlike
     * SurroundingDestProxy, which blanks them.
     */
    public void searchWeekend(
    		double lat, 
    		double lng, 
    		long destId,
    		long curDestId,
    		String criteria
    		){
    	
    	setParams(new String[]{
    			"lat", "lng", "destId", "curDestId", "criteria"
    	}, new Object[]{
    			lat, lng, destId, curDestId, criteria
    	});
    }
    
    /**
     * Same fields as searchWeekend except that the last key is "keyword" instead of "criteria".
     */
    public void searchWeekendByKeyword(
    		double lat, 
    		double lng, 
    		long destId,
    		long curDestId,
    		String keyword
    		){
    	
    	setParams(new String[]{
    			"lat", "lng", "destId", "curDestId", "keyword"
    	}, new Object[]{
    			lat, lng, destId, curDestId, keyword
    	});
    }
    public void pageWeekend(String pageToken) {
    	setParams(new String[]{"pageToken"}, new Object[]{pageToken});
    }

    /**
     * Passes null arrays, which TornerexProxy's setParams override treats as empty.
     */
    public void buildRequestHeaders() {
        setParams(null, null);
    }
    
    public void fetchWeekendById(long placeId) {
    	setParams(new String[]{"id"}, new Object[]{placeId});
    }
}
