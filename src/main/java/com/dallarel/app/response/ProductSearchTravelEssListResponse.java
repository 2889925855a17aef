/*
 * Holds travel-essentials search results: a product list, a total count, category filter items,
 * destination filter items and the destination level count. All are plain fields with
 * getter/setter pairs. Unlike the hotel/flight response, getProductList returns null when no list
 * was set.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.bean.search.SearchFilterDestItem;

import java.util.List;

public class ProductSearchTravelEssListResponse extends BaseListResponse<Product> {
    private List<Product> productList;
    /**
     * Holds whatever value was set; it is not derived from productList.
     */
    private int totalCnt;
    private List<FilterBarItemBean> cates;
    private List<SearchFilterDestItem> destList;
    private int destLevelNum;

    public List<Product> getProductList() {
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
    
    
    public List<FilterBarItemBean> getCates() {
        return cates;
    }

    public void setCates(List<FilterBarItemBean> cates) {
        this.cates = cates;
    }

    public List<SearchFilterDestItem> getDestList() {
        return destList;
    }

    public void setDestList(List<SearchFilterDestItem> destList) {
        this.destList = destList;
    }
    

    public int getDestLevelNum() {
        return destLevelNum;
    }

    
    public void setDestLevelNum(int destLevelNum) {
        this.destLevelNum = destLevelNum;
    }

}
