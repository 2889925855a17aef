/*
 * Product entry read from list and home-block replies, and also passed between screens as a
 * Parcelable. Parcelling carries only the id, name, image, prices, marker text, distance,
 * validity, city, category, coordinates and the added-into-journey flag; every other field returns
 * at its default after a round trip. Equality and hash use productId alone, so sets and
 * excludeItems treat two products with the same id as one. The transient flags are skipped by Java
 * serialization and by Gson's default settings, so they stay local to the device.
 */
package com.dallarel.app.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;


/**
 * 商品: 列表和首页区块中的一项. 两个商品的productId相同即为同一商品
 */
public class Product implements Parcelable {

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
	/** 有多个套餐, 加入行程前要先选套餐 */
	private boolean multiItems;
	/** 本地标记: 已加入当前编辑的行程 */
	private transient boolean addedIntoJourney;
	/** 收藏后降价了 */
	private boolean priceDown;
	/** 有相似的商品可看 */
	private boolean hasSimilarity;
	/** 本地标记: 收藏列表编辑时选中 */
	private transient boolean selected;
	private String description;
	/** 列表里小图的地址(签证商品用), 已含域名 */
	private String minPicUrl;
	private MarkerItem[] markerList;
	private MarkerItem specialMarker;
	/** 值得买一类的推荐标记 */
	private MarkerItem wavcMarker;
	/** 关注人数(酒店机票) */
	private int attentionRate;
	private String hotelFlightTitle;
	private String prdMoreInfo;
	/** 签证商品: 图片上显示目的国家 */
	private boolean visaStyle;
	private String destCountryName;
	private String destCountryEnglishName;
	/** 内容类商品, 不显示价格 */
	private boolean contentProduct;
	/** 所在城市 */
	private String destName;
	private String productCateName;
	private double lat;
	private double lng;
	/** 建议游玩时长, 小时 */
	private int duration;
	private float commentStar;
	/** 当地人商品: 当地人的头像, 名称, 介绍和达人 */
	private String localPersonAvatarUrl;
	private String localUserName;
	private String localUserInfo;
	private String localPrdMoreInfo;
	private List<Object> localExpertList;
	/** 淘收藏商品 */
	private boolean taoFavPrd;
	private String taoFavTagStr;

	/**
	 * No-argument constructor used by deserialization; because isValid starts at 1, a reply
	 * without that field reads as on sale.
	 */
	public Product() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, so a new parcelled field
	 * needs the same position in both methods. The journey flag comes back from an int, where only
	 * 1 means true.
	 */
	protected Product(Parcel in) {
		productId = in.readLong();
		productName = in.readString();
		picDomain = in.readString();
		picUrl = in.readString();
		salePrice = in.readFloat();
		originalPrice = in.readFloat();
		markerStr = in.readString();
		distance = in.readString();
		isValid = in.readInt();
		destName = in.readString();
		productCateName = in.readString();
		lat = in.readDouble();
		lng = in.readDouble();
		addedIntoJourney = in.readInt() == 1;
	}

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

	public boolean isMultiItems() {
		return multiItems;
	}

	public boolean isAddedIntoJourney() {
		return addedIntoJourney;
	}

	public void setAddedIntoJourney(boolean addedIntoJourney) {
		this.addedIntoJourney = addedIntoJourney;
	}

	public boolean isPriceDown() {
		return priceDown;
	}

	public boolean isHasSimilarity() {
		return hasSimilarity;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setIsSelected(boolean selected) {
		this.selected = selected;
	}

	public String getDescription() {
		return description;
	}

	public String getMinPicUrl() {
		return minPicUrl;
	}

	public MarkerItem[] getMarkerList() {
		return markerList;
	}

	public MarkerItem getSpecialMarker() {
		return specialMarker;
	}

	public void setSpecialMarker(MarkerItem specialMarker) {
		this.specialMarker = specialMarker;
	}

	public MarkerItem getWavcMarker() {
		return wavcMarker;
	}

	public int getAttentionRate() {
		return attentionRate;
	}

	public String getHotelFlightTitleStr() {
		return hotelFlightTitle;
	}

	public String getPrdMoreInfoStr() {
		return prdMoreInfo;
	}

	public boolean showVisaStyle() {
		return visaStyle;
	}

	public String getDestCountryName() {
		return destCountryName;
	}

	public String getDestCountryEnglishName() {
		return destCountryEnglishName;
	}

	/** 在售: isValid 为 0 即已下架 */
	public boolean isOnline() {
		// Any nonzero value counts as on sale, e.g. 1 or 2; only 0 means off sale.
		return isValid != 0;
	}

	public boolean isContentProduct() {
		return contentProduct;
	}

	/** city 是否就是商品所在的城市 */
	public boolean isCityIsDePartCity(String city) {
		// A null city gives false, and so does any city when destName is null, because equals
		// against null is false.
		return city != null && city.equals(destName);
	}

	/** 列表中的名称: 前面带上所在城市 */
	public String getProductNameForList() {
		// A null or empty city returns the bare name; otherwise destName "Kyoto" and productName
		// "Day tour" give "[Kyoto]Day tour".
		if (destName == null || destName.length() == 0) {
			return productName;
		}
		return "[" + destName + "]" + productName;
	}

	public String getProductCateName() {
		return productCateName;
	}

	public double getPrdLat() {
		return lat;
	}

	public double getPrdLng() {
		return lng;
	}

	public int getDuration() {
		return duration;
	}

	public float getCommentStar() {
		return commentStar;
	}

	public String getLocalPersonAvatarUrl() {
		return localPersonAvatarUrl;
	}

	public String getLocalUserName() {
		return localUserName;
	}

	public String getLocalUserInfo() {
		return localUserInfo;
	}

	public String getLocalPrdMoreInfo() {
		return localPrdMoreInfo;
	}

	public List<Object> getLocalExpertList() {
		return localExpertList;
	}

	public boolean isTaoFavPrd() {
		return taoFavPrd;
	}

	public String getTaoFavTagStr() {
		return taoFavTagStr;
	}

	/** 标题前要给标记留出的字数 */
	public int getProductMarkerStrLength() {
		// Counts the UTF-16 chars of markerStr, 0 when it is absent, e.g. a three-character marker
		// gives 3.
		return markerStr == null ? 0 : markerStr.length();
	}

	@Override
	public boolean equals(Object o) {
		// instanceof also rejects null; every field except productId is ignored, so two copies
		// with different prices are equal.
		return o instanceof Product && ((Product) o).productId == productId;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XOR of its high and low halves, the same as
		// Long.hashCode, which keeps it consistent with equals; e.g. id 5 hashes to 5.
		return (int) (productId ^ (productId >>> 32));
	}

	/** 随Intent传递(如关联商品的选择结果, 地图上的商品): 商品的id, 名称, 图片, 价格, 位置 */
	@Override
	public int describeContents() {
		// No file descriptors are written, so the content flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order of the Parcel constructor.
		dest.writeLong(productId);
		dest.writeString(productName);
		dest.writeString(picDomain);
		dest.writeString(picUrl);
		dest.writeFloat(salePrice);
		dest.writeFloat(originalPrice);
		dest.writeString(markerStr);
		dest.writeString(distance);
		dest.writeInt(isValid);
		dest.writeString(destName);
		dest.writeString(productCateName);
		dest.writeDouble(lat);
		dest.writeDouble(lng);
		// The boolean goes out as an int because the read side compares it with 1.
		dest.writeInt(addedIntoJourney ? 1 : 0);
	}

	public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
		@Override
		public Product createFromParcel(Parcel source) {
			// Delegates to the protected Parcel constructor, which restores only the parcelled
			// fields.
			return new Product(source);
		}

		@Override
		public Product[] newArray(int size) {
			return new Product[size];
		}
	};
}
