/*
 * Product list response that adds totalCnt, a stored total kept apart from the list items.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.product.Product;

public class MoreProductResponse extends BaseListResponse<Product> {
	private int totalCnt;

	public int getTotalCnt() {
		return totalCnt;
	}

	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}
	
}
