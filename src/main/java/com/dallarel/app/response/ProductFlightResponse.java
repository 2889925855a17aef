/*
 * Typed list response of ProductFlight items with one extra public desc string.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.product.ProductFlight;

public class ProductFlightResponse extends BaseListResponse<ProductFlight> {
	public String  desc;
}
