/*
 * Builds the product related requests: paging, favorites, per-product detail lookups, stickers and
 * three kinds of search. Each method lays out parallel key and value arrays and passes them to
 * setParams, so a key and its value must sit at the same index. The search methods turn caller
 * sentinels into null or empty values before sending: ids of zero or less become null, and
 * coordinates equal to unsetDouble become null. searchByQueryAndBounds instead goes through
 * requestWithSuffix, which appends raw text to the built query.
 */
package com.dallarel.app.proxy;

import android.text.TextUtils;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

/**
 * 获取产品
 */
public class GetProductProxy extends TornerexProxy {

    /**
     * Marker for an absent coordinate; searchProducts, searchByLocation and searchInArea compare
     * against it with == and send null, while any other value, including 0, is sent as given.
     */
    public static double unsetDouble = -1000;
    public static float unsetFloat = -1000;
     public GetProductProxy(int requestYype, REQUEST_METHOD rm, AbstractModel model) {
        super( requestYype, rm, model);
    }

    public void loadPage(String pageToken) {
        // A null or empty token sends no parameters at all; loadNextPage, by contrast, always
        // sends pageToken, even when it is null.
        if(pageToken != null && pageToken.length() > 0 ){
            String[] params = {"pageToken" };
            Object[] values = {pageToken  };
            setParams(params, values);
        } else {
            setParams(null, null);
        }

    }

    public void loadNextPage(String pageToken) {
            String[] params = {"pageToken" };
            Object[] values = {pageToken  };
            setParams(params, values);
    }
    
    /**
     * Builds the same two keys as loadPageWithSize.
     */
    public void loadNextPageWithSize(String pageToken, int pageSize) {
            String[] params = {"pageToken", "pageSize" };
            Object[] values = {pageToken, pageSize };
            setParams(params, values);
    }

    /**
     * The prdId requests below build the same single-parameter request and differ only by method
     * name.
     */
    public void addFavoriteProduct(long productId) {
        String[] params = {"prdId" };
        Object[] values = {Long.valueOf(productId) };
        setParams(params, values);
    }

    public void deleteFavoriteProduct(long productId) {
        String[] params = {"prdId" };
        Object[] values = {Long.valueOf(productId) };
        setParams(params, values);
    }

    public void loadProductItems(long productId) {
        String[] params = {"prdId" };
        Object[] values = {Long.valueOf(productId) };
        setParams(params, values);
    }

    public void loadProductFlight(long productId) {
        String[] params = {"prdId" };
        Object[] values = {Long.valueOf(productId) };
        setParams(params, values);
    }

    public void loadProductHotel(long productId) {
        String[] params = {"prdId" };
        Object[] values = {Long.valueOf(productId) };
        setParams(params, values);
    }

    public void loadSimilarProducts(long productId){
        String[] params = {"prdId" };
        Object[] values = {Long.valueOf(productId) };
        setParams(params, values);
    }

    /**
     * The boolean is boxed and sent under all.
     */
    public void clearBrowsedProducts(boolean all) {
        String[] params = {"all" };
        Object[] values = {all };
        setParams(params, values);
    }

    public void loadPageWithSize(String pageToken, int pageSize){
        String[] params = {"pageToken", "pageSize" };
        Object[] values = {pageToken, pageSize};
        setParams(params, values);
    }

    public void deleteFavoriteVendor(String vendorId){
        String[] params = {"vendorId" };
        Object[] values = {vendorId};
        setParams(params, values);
    }

    /**
     * All ids travel as one caller-formatted string under prdIds.
     */
    public void deleteFavoriteProducts(String productIds) {
        String[] params = {"prdIds" };
        Object[] values = {productIds};
        setParams(params, values);
    }

    public void loadProductWay(long productId){
        String[] params = {"prdId" };
        Object[] values = {Long.valueOf(productId)};
        setParams(params, values);
    }
    
    public void loadByDestAndCate(String nextPageToken, int pageSize,String destId,String categoryName){
        String[] params = {"pageToken","pageSize","destId","cateName" };
        Object[] values = {nextPageToken,pageSize,destId, categoryName};
        setParams(params, values);
    }
    
    public void loadByModule(long moduleId){
        String[] params = {"moduleId" };
        Object[] values = {moduleId};
        setParams(params, values);
    }

    public void addSticker(String imgUrl, String tag, long tao_prd_id){
        // The first value is the fixed string addSticker under submit; imgUrl is sent as words and
        // tag as tagstr.
        String[] params = {"submit", "words", "tagstr", "tao_productid"};
        Object[] values = {"addSticker", imgUrl, tag, tao_prd_id };
        setParams(params, values);
    }

    public void loadPageForProduct(long productId, String pageToken){
        String[] params = {"prdId", "pageToken" };
        Object[] values = {Long.valueOf(productId), pageToken  };
        setParams(params, values);
    }

    /**
     * 拿到产品
     */
    public void searchProducts(String keyWord, String orderBy, long cateId, long sceneryId,
            String pageToken, double lat, double lng, int radius, int pageSize, String destId, String categoryName
    		,int recent,String tag, int excludeFlightHotel, int centerDistance,
            int easyGoProduct, String mothdStr, int isCouponProduct, int isFreeBook, int skipNoneCoordProduct) {
        // Values pair with keys by index, which differs from argument order: destId sits before
        // pageSize and radius after it, and centerDistance is sent as destCenterDistance.
        String[] params = {"queryStr", "orderBy", "cateId", "sceneryId", "pageToken", "lat", "lng", "destId", "pageSize", "radius", "categoryName", "recent", "tag", "excludeFlightHotel", "destCenterDistance", "isEasyGo", "departureDate", "couponStyle", "freeBook", "skipNoneCoordProduct"};
        // Derivations: cateId or sceneryId of 0 or less gives null; a null destId gives an empty
        // string; radius 0 gives an empty string; easyGoProduct 1 blanks excludeFlightHotel;
        // departureDate is empty when mothdStr is null or isCouponProduct is 1. Example:
        // easyGoProduct 1, excludeFlightHotel 1 and radius 5 send excludeFlightHotel "", radius 5
        // and isEasyGo 1.
        Object[] values = {keyWord, orderBy, (cateId <= 0) ? null : Long.valueOf(cateId),
        		(sceneryId <= 0) ? null : Long.valueOf(sceneryId), pageToken, lat == unsetDouble ? null : lat,
        				lng == unsetDouble ? null : lng, (destId == null) ? "" : destId ,pageSize, (radius > 0) ? radius : "", categoryName,recent ,tag,(easyGoProduct == 1) ? "" : excludeFlightHotel,centerDistance,easyGoProduct,
                        (mothdStr == null) ? "" : ((isCouponProduct == 1) ? "" : mothdStr),isCouponProduct,isFreeBook,skipNoneCoordProduct};
        setParams(params, values);
    }

    public void searchByLocation(String scenery_id, String searchKey, String departureDate, double lat, double lng,String center) {
        String[] params = {"departureDate", "queryStr", "destId", "lat", "lng", "categoryName"};
        // A scenery_id that is null, empty or "0" goes out as an empty destId; center is sent
        // under categoryName.
        Object[] values = {departureDate, searchKey,
                TextUtils.isEmpty(scenery_id) || "0".equals(scenery_id) ? "" : scenery_id, //scenery_id
                lat == unsetDouble ? null : lat, lng == unsetDouble ? null : lng, center};
        setParams(params, values);
    }

    /**
     * 搜索划定区域内的产品
     */
    public void searchInArea(String keyWord, String orderBy,
            long categoryId,long sceneryId,
            String pageToken,
            double lat1, double lng1, double lat2, double lng2, int pageSize, String destId,String filter,
            int recent,String tag, boolean isCurDest, int easyGoProduct, int centerDistance, String departureDate) {
        // isCurDest only renames the key for destId; the value is the same either way.
        String[] params = { "queryStr", "orderBy", "cateId", "sceneryId", "pageToken",
        		"lat1", "lng1", "lat2", "lng2",
                isCurDest ? "curDestId" : "destId", //dest id
                "pageSize",
                "categoryName",
                "recent",
        		"tag",
                "excludeFlightHotel",
                "destCenterDistance",
                "departureDate",};
        // By index, filter goes under categoryName and easyGoProduct under excludeFlightHotel; a
        // null departureDate becomes an empty string. Example: categoryId 0 and sceneryId 12 send
        // cateId null and sceneryId 12.
        Object[] values = { keyWord, orderBy,
        		categoryId <= 0 ? null : Long.valueOf(categoryId),
        		sceneryId <= 0 ? null : Long.valueOf(sceneryId),
        		pageToken,
                lat1 == unsetDouble ? null : lat1,
                lng1 == unsetDouble ? null : lng1,
                lat2 == unsetDouble ? null : lat2,
                lng2 == unsetDouble ? null : lng2,
                destId == null ? "" : destId,
                pageSize, filter, recent, tag, easyGoProduct, centerDistance ,departureDate == null ? "" : departureDate};
        setParams(params, values);
    }

    public void searchByQueryAndBounds(String queryStr, String destId, String categoryName, String deptDt, double lat1, double lng1, double lat2, double lng2, String suffix) {
        String[] params = { "query", "destId", "categoryName", "departureDate", "lat1", "lng1", "lat2", "lng2" };
        // Coordinates are sent as given here, with no unsetDouble check, and the text goes under
        // query rather than queryStr.
        Object[] values = { queryStr, (destId == null) ? "" : destId, categoryName, deptDt, lat1, lng1, lat2, lng2 };
        this.requestWithSuffix(params, values, suffix);
    }

    public void requestWithSuffix(String[] keys, Object[] values, String endSuffix){
        super.setParams(keys, values, false);
        // The suffix is appended to the query field only after setParams runs, and only when
        // non-empty. Example: suffix "a=1" adds "&a=1"; null or "" leaves query as setParams left
        // it.
        if (!TextUtils.isEmpty(endSuffix)){
            this.query += ("&" + endSuffix);
        }
    }
}
