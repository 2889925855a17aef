/*
 * Recommended products for one destination: the destination id and name, a product array and a
 * count, plus nextMoreStr and a NextSnip array. It does not extend BaseListResponse. Every field
 * is a plain getter/setter pair that stays at its default until set.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.NextSnip;
import com.dallarel.app.bean.product.Product;

public class RecommendProductResponse{
	
	private long destId;
	private String nextMoreStr;
	private NextSnip[] nextSnipList;
	/**
	 * Set separately from productList; it is not computed from the array's length.
	 */
	private int prdCnt;
	private String destName;

	private Product[] productList;

	public long getDestId() {
		return destId;
	}

	public void setDestId(long destId) {
		this.destId = destId;
	}

	public NextSnip[] getNextSnipList() {
		return nextSnipList;
	}

	public void setNextSnipList(NextSnip[] nextSnipList) {
		this.nextSnipList = nextSnipList;
	}

	public int getPrdCnt() {
		return prdCnt;
	}

	public void setPrdCnt(int prdCnt) {
		this.prdCnt = prdCnt;
	}

	public String getDestName() {
		return destName;
	}

	public void setDestName(String destName) {
		this.destName = destName;
	}

	public Product[] getProductList() {
		return productList;
	}

	public void setProductList(Product[] productList) {
		this.productList = productList;
	}

	public String getNextMoreStr() {
		return nextMoreStr;
	}

	public void setNextMoreStr(String nextMoreStr) {
		this.nextMoreStr = nextMoreStr;
	}

}
