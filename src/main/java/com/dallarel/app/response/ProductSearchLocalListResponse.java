/*
 * Local search reply, filled only from the reply because it has no setters. Products can come in
 * productList as well as in the inherited list, and the two are separate fields.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.bean.search.SearchFilterDestItem;

import java.util.List;

/**
 * 当地玩乐搜索结果: 商品, 总数, 分类和目的地过滤项
 */
public class ProductSearchLocalListResponse extends BaseListResponse<Product> {
    private List<Product> productList;
    private int totalCnt;
    private List<FilterBarItemBean> cates;
    private List<SearchFilterDestItem> destList;

    /**
     * Returns null when productList was not filled; no empty list is made here.
     */
    public List<Product> getProductList() {
        return productList;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public List<FilterBarItemBean> getCates() {
        return cates;
    }

    public List<SearchFilterDestItem> getDestList() {
        return destList;
    }
}
