/*
 * Looks up destinations around a given one, either from a first query or from a page token. It
 * turns placeholder inputs into empty strings before they reach setParams.
 */
package com.dallarel.app.proxy;

import com.dallarel.app.model.dest.DestSurroundingDestModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class SurroundingDestProxy extends TornerexProxy{

    public SurroundingDestProxy(REQUEST_METHOD p_method,
            DestSurroundingDestModel p_model,
            TabsProxyId proxyId) {
        super(p_method, p_model, proxyId);
    }
    
    public SurroundingDestProxy(int p_cmdId,
            REQUEST_METHOD p_method, DestSurroundingDestModel p_model) {
        super(p_cmdId, p_method, p_model);
    }
    
    /**
     * destId and curDestId go out as empty strings when they are 0 or negative. lat and lng become
     * empty strings only at exactly -1000.0, so any other value, including 0.0, is sent as a
     * number. city, province and country pass through even when null.
     */
    public void searchSurroundingDests(
            long destId,//目的地ID
            long curDestId,
            double lat,//当前位置纬度
            double lng,//当前位置经度
            String city,//当前城市
            String province,//当前省份
            String country//当前国家 
            ){
        
        // -1000.0 表示没有位置，此时传空串
        setParams(new String[] {
                "destId", "curDestId", "lat", "lng", "city", "province", "country"
            }, new Object[] {
            		destId > 0 ? destId : "",
                    curDestId > 0 ? curDestId : "",
                    lat == -1000.0 ? "" : lat,
                    lng == -1000.0 ? "" : lng,
                    city, province, country

            });
     }
    
	/**
	 * Sends only the token, so no destination or position filters are resent when paging.
	 */
	public void pageSurroundingDests(String pageToken) {
		this.setParams(new String[]{"pageToken"}, 
				new Object[] {pageToken});
	}

}
