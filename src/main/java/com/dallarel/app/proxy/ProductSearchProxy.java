/*
 * Builds product search requests for the URL of the command id given at construction. searchBySort
 * and searchByDestSort set their keys through setParams directly. The other searches go through
 * appendQueryString, which lets TornerexProxy's setParams build the query and then tacks the page
 * token onto the end. A proxy instance keeps one query string, so each search call replaces the
 * previous one and then gets its token appended.
 */
package com.dallarel.app.proxy;

import android.text.TextUtils;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class ProductSearchProxy extends TornerexProxy{

    public ProductSearchProxy(int p_cmdId, REQUEST_METHOD p_method,
            AbstractModel p_model) {
        super(p_cmdId, p_method, p_model);
    }
    
	public void searchBySort(
			String sort, //排序
			String query
			){
	       setParams(new String[] {
	        			"sort","query"
	        		}, new Object[] {
	        			sort,query
	        		});
	}
	
	/**
	 * Sends the search text under the key "query" even though the argument is named q, and sends
	 * the page token separately through appendQueryString.
	 */
	public void searchByDestCategory(
	     String q,
	     String destId,
         String categoryName,
	     String pageToken
	     ){
           appendQueryString(new String[] {
                    "query", "destId", "categoryName"
                }, new Object[] {
                    q,destId, categoryName
                }, pageToken);
    }
	/**
	 * lat and lng are boxed as Doubles and sent last, after the six string filters. A null string
	 * filter is passed on as null.
	 */
	public void searchNearbyByLocation(
	        String query, 
	        String sort,
	        String destId,
	        String categoryName,
	        String departureDate,
	        String radius,
	        String pageToken,
	        double lat,
	        double lng
	        
	     ){
           appendQueryString(new String[] {
                    "query", "sort", "destId", "categoryName","departureDate","radius"
                  ,"lat","lng"
                }, new Object[] {
                        query,sort, destId, categoryName,departureDate,radius
                        ,lat,lng
                }, pageToken);
    }
	
	public void searchVendorProducts(
             String vendorId, //商户ID
             String orderBy, //排序
             String destId, //目的地id
             String categoryName, //品类名称
             String pageToken
             ){
           appendQueryString(new String[] {
            		"vendorId", "orderBy", "destId", "categoryName"
                }, new Object[] {
                		vendorId,orderBy,destId, categoryName
                }, pageToken);
	}
	
	public void searchRoutes(
			String query,
			String arriveCityId,
			String departCityId,
			String priceOrderBy,
			String priceBetween,
            String startDate,
            String endDate,
            String pageToken
			){
           // The value array has a trailing comma but still holds seven entries, one for each key
           // in the same order.
           appendQueryString(new String[] {
                   "query", "arriveCityId", "departCityId"
                       ,"priceOrderBy","priceBetween","startDate","endDate"
                }, new Object[] {
                    query,arriveCityId,departCityId
                    ,priceOrderBy,priceBetween,
                    startDate,endDate,
                }, pageToken);
    }
	
    /**
     * Runs the TornerexProxy setParams override with the header flag false, so location keys,
     * click-refer data and auth headers are added first. The third argument is not a key: it is
     * appended raw after an ampersand, without a name or encoding. For example, a query of "a=1"
     * and a token of "t" give "a=1&t".
     */
    public void appendQueryString(String[] pair, Object[] keyValue,
            String query) {
        super.setParams(pair, keyValue, false);
        // An empty or null token adds nothing, so a first-page request ends without a stray
        // trailing ampersand.
        if (!TextUtils.isEmpty(query)) {
            this.query += "&" + query;
        }
    }
    
    public void searchByDestSort(String destId, String sort, String departureDate) {
        setParams(new String[] {
            "destId","sort", "departureDate"
        }, new Object[] {
            destId,sort, departureDate
        });
    }
}
