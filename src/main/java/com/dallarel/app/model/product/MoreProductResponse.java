/*
 * A list response of Product items that also carries a total count, kept in a plain int field with
 * a getter and setter.
 */
package com.dallarel.app.model.product;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.response.BaseListResponse;

public class MoreProductResponse extends BaseListResponse<Product> {

	private int totalCnt;

	public int getTotalCnt() {
		return totalCnt;
	}

	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}
	
}
