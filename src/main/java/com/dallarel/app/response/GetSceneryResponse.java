/*
 * Scenery fields are read from the reply. datas is transient and starts as an empty list for the
 * caller to fill. setPageToken lets that caller replace the token after a page.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.dest.TravBanner;
import com.dallarel.app.bean.product.Product;

import java.util.ArrayList;

/**
 * 景点详情: 名称, 简介, 横幅, 首页商品(productList); 翻页的商品在list里.
 * datas是去重后已显示的商品, 由GetSceneryModel填写.
 */
public class GetSceneryResponse extends BaseListResponse<Product> {

	private String name;
	private String intro;
	private TravBanner[] bannerList;
	private Product[] productList;
	/**
	 * transient keeps datas out of serialization, so it is always the list created here.
	 */
	private transient ArrayList<Product> datas = new ArrayList<Product>();

	public String getName() {
		return name;
	}

	public String getIntro() {
		return intro;
	}

	public TravBanner[] getBannerList() {
		return bannerList;
	}

	public Product[] getProductList() {
		return productList;
	}

	public ArrayList<Product> getDatas() {
		return datas;
	}

	public void setPageToken(String pageToken) {
		this.pageToken = pageToken;
	}
}
