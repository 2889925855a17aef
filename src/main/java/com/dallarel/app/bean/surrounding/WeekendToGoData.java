/*
 * Holds one result made of destination, product, scenery and product-category arrays, the current
 * destination, two totals, a page token and a product list. Each getter returns the stored
 * reference and each setter replaces it. There is no copying, no checks and no derived value, so
 * null or empty input is kept exactly as given.
 */
package com.dallarel.app.bean.surrounding;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.ProductCategory;
import com.dallarel.app.bean.dest.Scenery;
import com.dallarel.app.bean.product.Product;

import java.util.ArrayList;

public class WeekendToGoData {
    private DestBean[] destList;
    private Product[] productList;
    private Scenery[] sceneryList;
    private DestBean currentDest;
    /**
     * Both totals are doubles, so a count of 25 reads back as 25.0. A caller that needs an integer
     * count must convert it.
     */
    private double productTotalCnt;
    private double sceneryTotalCnt;
    private ProductCategory[] productCategoryList;
    /**
     * The token is stored and returned as passed. Nothing here builds, checks or clears it between
     * pages.
     */
    private String pageToken;
    /**
     * This resizable list of Product sits beside the fixed productList array. The two are set
     * separately and nothing keeps their contents in step.
     */
    private ArrayList<Product> prdList;

    public DestBean[] getDestList() {
        return destList;
    }

    public void setDestList(DestBean[] destList) {
        this.destList = destList;
    }

    public Product[] getProductList() {
        return productList;
    }

    public void setProductList(Product[] productList) {
        this.productList = productList;
    }

    public Scenery[] getSceneryList() {
        return sceneryList;
    }

    public void setSceneryList(Scenery[] sceneryList) {
        this.sceneryList = sceneryList;
    }

    public DestBean getCurrentDest() {
        return currentDest;
    }

    public void setCurrentDest(DestBean currentDest) {
        this.currentDest = currentDest;
    }

    public double getProductTotalCnt() {
        return productTotalCnt;
    }

    public void setProductTotalCnt(double productTotalCnt) {
        this.productTotalCnt = productTotalCnt;
    }

    public double getSceneryTotalCnt() {
        return sceneryTotalCnt;
    }

    public void setSceneryTotalCnt(double sceneryTotalCnt) {
        this.sceneryTotalCnt = sceneryTotalCnt;
    }

	/**
	 * @return the productCategoryList
	 */
	public ProductCategory[] getProductCategoryList() {
		return productCategoryList;
	}

	/**
	 * @param productCategoryList the productCategoryList to set
	 */
	public void setProductCategoryList(ProductCategory[] productCategoryList) {
		this.productCategoryList = productCategoryList;
	}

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

	/**
	 * @return the prdList
	 */
	public ArrayList<Product> getPrdList() {
		return prdList;
	}

	/**
	 * @param prdList the prdList to set
	 */
	public void setPrdList(ArrayList<Product> prdList) {
		this.prdList = prdList;
	}
}
