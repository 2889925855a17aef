/*
 * Carries hotel and flight search results together with the filter options shown beside them.
 * These include price sort choices, arrival and departure place lists with their level counts,
 * departure dates and the locale departure city. It extends BaseListResponse<Product> but keeps
 * its own productList. That list's getter creates and stores an empty ArrayList on first access
 * when none was set. The other list getters return null when nothing was set.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.bean.search.SearchFilterDateItem;
import com.dallarel.app.bean.search.SearchFilterDestItem;
import com.dallarel.app.bean.search.SearchFilterPriceItem;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchHotelFlightListResponse extends BaseListResponse<Product> {
    private List<Product> productList;/*国外酒店，国内酒店，国内机票，国外机票*/
    /**
     * Set independently of productList; its value is not computed from the list size.
     */
    private int totalCnt;
    private String[] cates;
    private List<SearchFilterPriceItem> priceSort;
    private List<SearchFilterDestItem> arriveList; /*到达地*/
    private List<SearchFilterDestItem> departList; /*出发地*/
    
    /*日期列表*/
    private List<SearchFilterDateItem> departDateList;
    
    private int arriveLevelNum;
    private int departLevelNum;
    /**
     * A single destination item, not a list like arriveList and departList.
     */
    private SearchFilterDestItem localeDepartCity;

    /**
     * Because the new empty list is stored in the field, items a caller adds to the returned list
     * persist. After setProductList(null), the next call creates a fresh empty list again.
     */
    public List<Product> getProductList() {
    	if(productList == null){
    		productList = new ArrayList<Product>();
    	}
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public String[] getCates() {
        return cates;
    }

    public void setCates(String[] cates) {
        this.cates = cates;
    }
    
    
    public List<SearchFilterPriceItem> getPriceSort() {
        return priceSort;
    }

    public void setPriceSort(List<SearchFilterPriceItem> priceSort) {
        this.priceSort = priceSort;
    }

    public List<SearchFilterDestItem> getArriveList() {
        return arriveList;
    }
    
    public void setArriveList(List<SearchFilterDestItem> arriveList) {
        this.arriveList = arriveList;
    }
    
    public List<SearchFilterDestItem> getDepartList() {
        return departList;
    }
    
    public void setDepartList(List<SearchFilterDestItem> departList) {
        this.departList = departList;
    }

    public List<SearchFilterDateItem> getDepartDateList() {
        return departDateList;
    }

    public void setDepartDateList(List<SearchFilterDateItem> departDateList) {
        this.departDateList = departDateList;
    }

    public int getArriveLevelNum() {
        return arriveLevelNum;
    }

    public void setArriveLevelNum(int arriveLevelNum) {
        this.arriveLevelNum = arriveLevelNum;
    }

    public int getDepartLevelNum() {
        return departLevelNum;
    }

    public void setDepartLevelNum(int departLevelNum) {
        this.departLevelNum = departLevelNum;
    }

    public SearchFilterDestItem getLocaleDepartCity() {
        return localeDepartCity;
    }
    
    public void setLocaleDepartCity(SearchFilterDestItem localeDepartCity) {
        this.localeDepartCity = localeDepartCity;
    }
}
