package com.dallarel.app.response;

import com.dallarel.app.bean.product.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键词综合搜索结果: 商品和总数
 */
public class ProductSearchCommListResponse extends BaseListResponse<Product> {
    private List<Product> productList;
    private int totalCnt;

    /**
     * The first page adds this list without a check, so a missing list reads as empty.
     */
    public List<Product> getProductList() {
        if (productList == null) {
            productList = new ArrayList<Product>();
        }
        return productList;
    }

    public int getTotalCnt() {
        return totalCnt;
    }
}
