/*
 * Holds one page of product search results for recommendation: the product list, whether any
 * product lies within the radius, recommended keywords and a page token.
 */
package com.dallarel.app.bean.community;

import java.util.List;

/**
 *
 * 用于商家推荐商品的List
 */
public class SearchCommunityPrdResponse {
    private List<CommunityOrderItem> productList;
    /**
     * Stays false unless the setter is called.
     */
    private boolean hasPrdInRadius;
    private List<String> recKeyWords;
    /**
     * Kept alongside the list so the next page can be requested with it.
     */
    private String pageToken;

    public List<CommunityOrderItem> getProductList() {
        return productList;
    }

    public void setProductList(List<CommunityOrderItem> productList) {
        this.productList = productList;
    }

    public boolean isHasPrdInRadius() {
        return hasPrdInRadius;
    }

    public void setHasPrdInRadius(boolean hasPrdInRadius) {
        this.hasPrdInRadius = hasPrdInRadius;
    }

    public void setRecKeyWords(List<String> recKeyWords) {
        this.recKeyWords = recKeyWords;
    }

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }
}
