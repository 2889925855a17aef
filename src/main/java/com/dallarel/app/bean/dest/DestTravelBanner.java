/*
 * Wraps either a product or a text banner as one block of the local hot list; bannerBlockType
 * tells which of the two fields to read.
 */
package com.dallarel.app.bean.dest;

import com.dallarel.app.bean.product.Product;

/**
 * 用于给本地热门列表做中间 Banner 和 产品 Banner 联合展示
 */
public class DestTravelBanner  {
	public static final int BANNER_BLOCK_TYPE_PRODUCT 	= 1; //产品
	public static final int BANNER_BLOCK_TYPE_BANNER 	= 2; //中间banner：有文字的Banner
	/**
	 * Defaults to 0, which matches neither constant until it is set.
	 */
	private int bannerBlockType;
	private TravBanner banner;
	private Product    product;
	
	/**
	 * 该块的类型：决定拿 banner 还是产品 的数据
	 * @return {@link DestTravelBanner#bannerBlockType} 
	 */
	public int getBannerBlockType() {
		return bannerBlockType;
	}
	public void setBannerBlockType(int bannerBlockType) {
		this.bannerBlockType = bannerBlockType;
	}
	public TravBanner getBanner() {
		return banner;
	}
	public void setBanner(TravBanner banner) {
		this.banner = banner;
	}
	public Product getProduct() {
		return product;
	}
	public void setProduct(Product product) {
		this.product = product;
	}
	
}
