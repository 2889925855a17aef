/*
 * Product page reply with search extras. getProducts gives back the inherited list under another
 * name.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.product.Product;

import java.util.List;

/**
 * 商品列表: 商品在list中, 另有总数, 分类, 纠错词和重新提交的组合词
 */
public class ProductListResponse extends BaseListResponse<Product> {

	private int totalCnt;
	private String[] cates;
	private String errorCorrection;
	private List<String> retryQueries;
	/** 按模块取商品时, 模块的名称 */
	private String moduleName;

	/**
	 * Alias of getList: both return the same array object, so a change made through one shows
	 * through the other.
	 */
	public Product[] getProducts() {
		return list;
	}

	public int getTotalCnt() {
		return totalCnt;
	}

	public String[] getCates() {
		return cates;
	}

	public String getErrorCorrection() {
		return errorCorrection;
	}

	public List<String> getRetryQueries() {
		return retryQueries;
	}

	public String getModuleName() {
		return moduleName;
	}

}
