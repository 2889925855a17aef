package com.dallarel.app.bean.product;

/**
 * 商品: 列表和首页区块中的一项. 两个商品的productId相同即为同一商品
 */
public class Product {

	private long productId;
	private String productName;
	private String picDomain;
	private String picUrl;
	private float salePrice;
	private float originalPrice;
	private String promotionStr;
	private String markerStr;
	private String distance;
	/** 0: 已下架 */
	private int isValid = 1;
	private boolean secKill;
	private SecKillInfoBean secKillInfo;
	private boolean earnest;
	private EarnestInfoBean earnestInfo;

	public long getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getPicDomain() {
		return picDomain;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public float getSalePrice() {
		return salePrice;
	}

	public float getOriginalPrice() {
		return originalPrice;
	}

	public String getPromotionStr() {
		return promotionStr;
	}

	public String getMarkerStr() {
		return markerStr;
	}

	public String getDistance() {
		return distance;
	}

	public int getIsValid() {
		return isValid;
	}

	public boolean isSecKill() {
		return secKill;
	}

	public SecKillInfoBean getSecKillInfo() {
		return secKillInfo;
	}

	public boolean isEarnest() {
		return earnest;
	}

	public EarnestInfoBean getEarnestInfo() {
		return earnestInfo;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Product && ((Product) o).productId == productId;
	}

	@Override
	public int hashCode() {
		return (int) (productId ^ (productId >>> 32));
	}
}
