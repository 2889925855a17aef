/*
 * Builds destination lookup requests, either from a location with place names or from a foreign
 * flag and a query string; each method hands key and value arrays, paired by position, to
 * setParams.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class GetDestProxy extends TornerexProxy {
    public GetDestProxy(int requestType, REQUEST_METHOD rm, AbstractModel model) {
        super( requestType, rm, model);
    }
    public void getDestByLocation(double lat, double lng, String country, String province, String city) {
    	// Coordinates go out only when both are strictly above zero; lat 0, or lat -33.9 with any
    	// lng, takes the else branch and sends only country, province and city.
    	if(lat>0 && lng >0){
    		String[] params = { "lat", "lng", "country", "province", "city" };
            Object[] values = { lat, lng, country, province, city };
            this.setParams(params, values);
    	}else{
    		String[] params = { "country", "province", "city" };
            Object[] values = { country, province, city };
            this.setParams(params, values);
    	}
    }
    
    public void getDestByForeignQuery(int isForeign,String query) {
    	String[] params = { "isForeign", "query"};
        Object[] values = { isForeign,query};
        this.setParams(params, values);
    }
}
