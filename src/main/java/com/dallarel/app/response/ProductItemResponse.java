/*
 * Typed list response whose items are ProductItem entries; adds no members.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.product.ProductItem;

public class ProductItemResponse extends BaseListResponse<ProductItem> {

}
