/*
 * Holds a vendor's product list result: products, category filter items and destination filter
 * items, each a plain field returning null until set. The product list here is named products, not
 * productList as in the other search responses.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.bean.search.SearchFilterDestItem;

import java.util.List;

public class ProductVendorListResponse extends BaseListResponse<Product> {
    
    private List<Product> products;
    private List<FilterBarItemBean> cates;
    private List<SearchFilterDestItem> destList;
    
    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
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

}
