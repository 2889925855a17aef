/*
 * The packages arrive in the inherited list, and productId identifies the product they belong to.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.product.ProductItemPackage;

/**
 * 一个商品的套餐列表: {"productId":...,"list":[...]}
 */
public class ProductItemPackageResponse extends BaseListResponse<ProductItemPackage> {
    private long productId;

    public long getProductId() {
        return productId;
    }
}
