package com.dallarel.app.response;

import com.dallarel.app.bean.dest.TravBanner;
import com.dallarel.app.bean.product.Product;

/**
 * Adds a special-sale product list, a list title and top banners to the product list response.
 */
public class HotProductListResponse extends ProductListResponse {

	/**
	 * Kept separate from the product items inherited from the parent response.
	 */
	private Product [] specialSaleList;
	private String listTitle;
	private TravBanner[] bannerList;
	
	/** 
	 * @return the specialSaleList
	 */
	public Product[] getSpecialSaleList() {
		return specialSaleList;
	}
	/** 
	 * @param specialSaleList the specialSaleList to set
	 */
	public void setSpecialSaleList(Product[] specialSaleList) {
		this.specialSaleList = specialSaleList;
	}
	public String getListTitle() {
		return listTitle;
	}
	public void setListTitle(String listTitle) {
		this.listTitle = listTitle;
	}
	
	/** get屏幕上方的滚动图片
	 * @return the bannerList
	 */
	public TravBanner[] getBannerList() {
		return bannerList;
	}
	/** set屏幕上方的滚动图片
	 * @param bannerList the bannerList to set
	 */
	public void setBannerList(TravBanner[] bannerList) {
		this.bannerList = bannerList;
	}
}
