package com.dallarel.app.bean.tzone.beans;

import com.dallarel.app.bean.product.Product;

import java.util.List;

/**
 * Search recommendation result: products, a flag for whether any product lies within the radius,
 * and the paging token.
 */
public class SearchRecommendResponse {

	private List<Product> productList;
	/**
	 * Reads false until setHasPrdInRadius is called.
	 */
	private boolean hasPrdInRadius;
	private List<String> recKeyWords;
	/**
	 * @return the productList
	 */
	public List<Product> getProductList() {
		return productList;
	}
	/**
	 * @param productList the productList to set
	 */
	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}
	/**
	 * @return the hasPrdInRadius
	 */
	public boolean isHasPrdInRadius() {
		return hasPrdInRadius;
	}
	/**
	 * @param hasPrdInRadius the hasPrdInRadius to set
	 */
	public void setHasPrdInRadius(boolean hasPrdInRadius) {
		this.hasPrdInRadius = hasPrdInRadius;
	}
	/**
	 * @return the recKeyWords
	 */
	public List<String> getRecKeyWords() {
		return recKeyWords;
	}
	/**
	 * @param recKeyWords the recKeyWords to set
	 */
	public void setRecKeyWords(List<String> recKeyWords) {
		this.recKeyWords = recKeyWords;
	}
	/**
	 * Null until set. Declared here among the methods but part of the same object state.
	 */
	private String pageToken;
	/**
	 * @return the pageToken
	 */
	public String getPageToken() {
		return pageToken;
	}
	/**
	 * @param pageToken the pageToken to set
	 */
	public void setPageToken(String pageToken) {
		this.pageToken = pageToken;
	}
	
}
