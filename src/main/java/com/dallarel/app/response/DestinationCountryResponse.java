/*
 * Country-level DestBean list response that also carries travel-information categories, news
 * categories, the current destination, travel cities, a flight and hotel product array and a flag
 * for loading more of those products.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.DestCategory;
import com.dallarel.app.bean.product.Product;

public class DestinationCountryResponse extends
        BaseListResponse<DestBean> {

    private DestCategory[] prepareDetails; //目的地出行资讯
    
    private DestCategory[] newsList;
    
    /**
     * curDest and travelCities are each null until their setters run.
     */
    private DestBean curDest;
    
    private DestBean[] travelCities;   
    
    private Product[] flightHotelProductList;//机票和酒店的商品列表
    
    /**
     * Starts false, the same as the Java default, so it stays false unless the setter is called.
     */
    private boolean isMoreFlightHotelProduct = false;//是否拉取更多“机票和酒店”商品   

    public DestCategory[] getPrepareDetails() {
        return prepareDetails;
    }

    public void setPrepareDetails(DestCategory[] prepareDetails) {
        this.prepareDetails = prepareDetails;
    }

    public DestCategory[] getNewsList() {
        return newsList;
    }

    public void setNewsList(DestCategory[] newsList) {
        this.newsList = newsList;
    }

    public void setCurDest(DestBean curDest) {
        this.curDest = curDest;
    }

    public DestBean getCurDest() {
        return curDest;
    }

    /**
     * Stores the array reference given, without copying or checking for null.
     */
    public void setTravelCities(DestBean[] travelCities) {
        this.travelCities = travelCities;
    }

    public DestBean[] getTravelCities() {
        return travelCities;
    }

    /**
     * Returns the stored array itself rather than a copy.
     */
    public Product[] getFlightHotelProductList() {
        return flightHotelProductList;
    }

    public void setFlightHotelProductList(Product[] flightHotelProductList) {
        this.flightHotelProductList = flightHotelProductList;
    }

    public boolean isMoreFlightHotelProduct() {
        return isMoreFlightHotelProduct;
    }

    public void setIsMoreFlightHotelProduct(boolean isMoreFlightHotelProduct) {
        this.isMoreFlightHotelProduct = isMoreFlightHotelProduct;
    }
    

  
    
}
