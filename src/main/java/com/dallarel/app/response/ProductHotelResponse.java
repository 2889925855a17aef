/*
 * Typed list response whose items are ProductHotel entries; adds no members.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.product.ProductHotel;

public class ProductHotelResponse extends BaseListResponse<ProductHotel> {

}
