/*
 * Favourite shop entry read from a reply, plus a local selection flag used while editing the
 * favourites list. The flag is transient, so Gson and Java serialization skip it and each fresh
 * parse starts unselected. The logo is an image object, not a URL string.
 */
package com.dallarel.app.bean.product;

/**
 * 商户: 收藏的店铺列表中的一项
 */
public class Shop {

	private int vendorId;
	private String vendorName;
	private ProductPic vendorLogo;
	private int productQuantity;
	private int saleCount;
	/** 好评率, 百分数 */
	private int goodCommentRate;
	/** 编辑收藏时是否勾选, 只在本地 */
	private transient boolean isSelected;

	public int getVendorId() {
		return vendorId;
	}

	public String getVendorName() {
		return vendorName;
	}

	public ProductPic getVendorLogo() {
		return vendorLogo;
	}

	public int getProductQuantity() {
		return productQuantity;
	}

	public int getSaleCount() {
		return saleCount;
	}

	public int getGoodCommentRate() {
		return goodCommentRate;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
