/*
 * Builds result searches near a point, searches that carry a collection-delete flag, and follow-up
 * page fetches that send only the page token. In searchNear, lat and lng are passed as strings, so
 * their format is whatever the caller supplies.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class SearchForResultProxy extends TornerexProxy{

	public SearchForResultProxy(int p_cmdId, REQUEST_METHOD p_method,
			AbstractModel p_model) {
		super(p_cmdId, p_method, p_model);
	}
    
	public void searchNear(
			String queryStr, //关键字
			String lat,
			String lng
			){
	       setParams(new String[] {
	        			"queryStr","lat","lng"
	        		}, new Object[] {
	        			queryStr, lat, lng
	        		});
	}
	
	public void searchWithCollectionFlag(
			String queryStr, boolean isDelCollection){
	       // The boolean is sent as 1 for true and 0 for false rather than as true or false.
	       setParams(new String[] {
	        			"queryStr", "isDelCollection"
	        		}, new Object[] {
	        			queryStr, isDelCollection ? 1 : 0
	        		});
	}
	
	public void pageResults(String token) {
		setParams(new String[] {"pageToken"}, new Object[] {token});
	}
}
