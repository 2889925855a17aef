/*
 * Read-only group of products; the array is returned as is and is null when the reply omits it.
 */
package com.dallarel.app.bean.product;

/**
 * 目的地全部商品的一组: 组名和组内商品
 */
public class SingleDestAllProductItemBean {

	private String title;
	private Product[] productList;

	public String getTitle() {
		return title;
	}

	public Product[] getProductList() {
		return productList;
	}
}
