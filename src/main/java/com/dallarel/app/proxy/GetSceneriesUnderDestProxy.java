/*
 * Builds scenery list requests, either under a destination with optional paging or around a point
 * with index paging.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

/**
 * 获取景点
 *
 */
public class GetSceneriesUnderDestProxy extends TornerexProxy {
     public GetSceneriesUnderDestProxy(int requestType, REQUEST_METHOD rm, AbstractModel model) {
        super( requestType, rm, model);
    }
     public void getSceneriesUnderDest(long destId, String pageToken) {
        // A null or empty token is left out, so only destId is sent.
        if(pageToken != null && pageToken.length() > 0 ){
            String[] params = {"destId", "pageToken" };
            Object[] values = {Long.valueOf(destId), pageToken  };
            setParams(params, values);
        } else {
            String[] params = {"destId" };
            Object[] values = {Long.valueOf(destId)  };
            setParams(params, values);
        }
    }
   public void getNearbySceneries(double lat, double lng,int pageIndex) {
        String[] params = {"lat", "lng","pageIndex", "pageSize", "radius", "pageToken" };
        // pageSize is fixed at 10 and radius and pageToken go out as empty strings, so the caller
        // picks a page only through pageIndex.
        Object[] values = {lat, lng,pageIndex,10,"","" };
        setParams(params, values);
    }
}
