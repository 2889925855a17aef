/*
 * Read-only search result: the matching products and whether any product lies within the search
 * radius.
 */
package com.dallarel.app.bean;

import com.dallarel.app.bean.product.Product;

import java.util.List;

/**
 * 按关键词和位置搜索的结果: 商品, 以及附近是否有商品
 */
public class SearchRecommandBean {

	private List<Product> productList;
	private boolean hasPrdInRadius;

	public List<Product> getProductList() {
		return productList;
	}

	public boolean isHasPrdInRadius() {
		return hasPrdInRadius;
	}
}
