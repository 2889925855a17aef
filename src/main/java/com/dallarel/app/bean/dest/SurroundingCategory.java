/*
 * Holds one category of surrounding content that carries either products or sceneries, as chosen
 * by itemType (products by default), plus map markers and a page token. Two values have fallbacks.
 * The name falls back to categoryName. Products may arrive in either productList or list, and
 * getProductList adopts list the first time it is read.
 */
package com.dallarel.app.bean.dest;

import android.text.TextUtils;

import com.dallarel.app.bean.product.MarkerItem;
import com.dallarel.app.bean.product.Product;

public class SurroundingCategory {

	public static final int ITEM_TYPE_PRODUCT_LIST = 1;
	public static final int ITEM_TYPE_SCENERY_LIST = 2;

	private long id;
	private String name;
	private String description;
	private int itemType = ITEM_TYPE_PRODUCT_LIST;

	private Product[] productList;
	private String pageToken;
	private Scenery[] sceneryList;
	private MarkerItem[] markerList;
	
	private String categoryName;
	
	private Product[] list;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Returns categoryName only when name is null or empty and categoryName is not. If both are
	 * empty, it returns name itself, which may be null.
	 */
	public String getName() {
		if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(categoryName))
			return categoryName;
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public MarkerItem[] getMarkerList() {
		return markerList;
	}

	public void setMarkerList(MarkerItem[] markerList) {
		this.markerList = markerList;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * Copies the list reference into productList on the first read while productList is null.
	 * After that, later setList calls no longer change what this getter returns.
	 */
	public Product[] getProductList() {
		if (productList == null && list != null) 
			productList = list;
		return productList;
	}

	public void setProductList(Product[] productList) {
		this.productList = productList;
	}

	public String getPageToken() {
		return pageToken;
	}

	public void setPageToken(String pageToken) {
		this.pageToken = pageToken;
	}

	public Scenery[] getSceneryList() {
		return sceneryList;
	}

	public void setSceneryList(Scenery[] sceneryList) {
		this.sceneryList = sceneryList;
	}
	
	public boolean shouldRequestNewData() {
		// Reads the fields directly, so products held only in list count as absent until
		// getProductList has run. Examples: productList null with sceneryList empty gives true,
		// and productList with one item with sceneryList null gives false.
		return (productList == null && sceneryList == null) || (productList != null && productList.length == 0) || (sceneryList != null && sceneryList.length == 0);
	}

	public Product[] getList() {
		return list;
	}

	public void setList(Product[] list) {
		this.list = list;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
