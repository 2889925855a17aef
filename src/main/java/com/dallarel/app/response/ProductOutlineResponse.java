/*
 * Holds the detail data for one product: stock marker, buy-button state, prices, booking notices,
 * location, banners, comments, per-type display switches, seckill and deposit info, calendar dates
 * and recommendations. Almost every member is a plain getter/setter pair over a private field.
 * getPromotionStr turns a null promotion into an empty string. initShareByCurrentData builds the
 * Share object once, from the first banner, salePrice, productName, the promotion text and
 * productId. Call it only after those fields are filled. The countdown and calendarList fields
 * each have two accessor pairs with different spellings that read and write the same field.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.CommentBean;
import com.dallarel.app.bean.dest.Scenery;
import com.dallarel.app.bean.product.EarnestInfoBean;
import com.dallarel.app.bean.product.MarkerItem;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.bean.product.ProductBanner;
import com.dallarel.app.bean.product.ProductComment;
import com.dallarel.app.bean.product.ProductCountDown;
import com.dallarel.app.bean.product.ProductDescription;
import com.dallarel.app.bean.product.ProductDetailTab;
import com.dallarel.app.bean.product.ProductItemPackage;
import com.dallarel.app.bean.product.ProductPair;
import com.dallarel.app.bean.product.ProductPositon;
import com.dallarel.app.bean.product.ProductProperty;
import com.dallarel.app.bean.product.SecKillInfoBean;
import com.dallarel.app.bean.product.Share;
import com.dallarel.config.ApiConfig;

public class ProductOutlineResponse {

    /* 库存 */
    private int markerId;
    /**
     * Text that goes with markerId. It is set and read independently; nothing in this class
     * derives one from the other.
     */
    private String markerStr;
    
    /* 购买按钮信息 */
    private int saleMode;
    private int buyBtnStatus;
    private String buyBtnTxt;
    
    /*价格信息*/
    private float salePrice;
    private String priceUnit;  // 砍价产品中：价格单位（例如元起/元/位）
    private ProductPair[] priceDespList; // 砍价产品中：价格详述
    
    /* 温馨提示与购买须知 */
    private String bookNotice;
    private String cancelRule;
    private String usage;
    
    private int buyCnt;
    private int originalProductTypeId;
    private boolean isOnline;
    
    /*产品购买的信息json之一*/
    private String productName;  
    private String recommendation;
    private String recommendation1;
    private String recommendation2;
    private float originalPrice;
    private double prdLat;
    private double prdLng;
    private float distance;
    private String vendor;
    private float avgScore;
    private float starRate;
    private String productAttributeName;
    private String productTypeName;
    private String prdDescription;  // 系列游产品介绍
    
    /**
     * Also used to build the share URL, as ApiConfig.f followed by "/product/" and this id.
     */
    private long productId;  
    private long duration;
    /**
     * May stay null. getPromotionStr maps null to "", so callers and the share text never see the
     * word "null" here.
     */
    private String promotionStr;
    private float promotionDiscount;
    private boolean isFavorite;
    private ProductBanner[] bannerList;
    private ProductPositon[] coordList; // 产品地图页内容
    private ProductProperty[] propertyList;
    private ProductComment[] commentList;  // 产品评论
    private Scenery[] sceneryList;
  
    /*产品type
     * 1 目的地，2 景点, 3 交通，4 个性玩法（后两个等派生出来）
     * 11. 酒店
     * 12. 机票
     * 21. 攻略
     * 23. 图片
     * 系列游，当天玩，当地人*/
    private int productType;  
    private boolean isMultiProductItem; //产品是否包含多个子项
    
    private String placeName; //地址位置名称
    private String placeAddress; //地址详细描述
    private ProductDescription[] descriptionList; //产品描述图文详情
    private int totalCnt; // 评论总条数
    /**
     * Reached through both setCountDown/getCountDown and setCountdown/getCountdown. Both pairs use
     * this single field, so a value written through one name is what the other returns.
     */
    private ProductCountDown countdown;
    //酒店/机票根据status确定显示，其他产品根据status 和promotionstr是否为空判断显示
    private boolean flightInfoControl;  // 机票 单程/往返按钮控制  true显示
    private boolean hotelInfoControl;  // 酒店 订购信息控制  false不展示  true展示
    private boolean wayInfoControl;  // 交通 交通概况控制   true显示
    private boolean detailInfoControl;  // 交通 详细信息控制   true显示
    private int departCarMode; //产品包含车子时用户选择模式：1，代表传车子模式 2，代表自己去集合点
    private int productAttributeId; // 1是单品，2是自助游，3是派团游
    private ProductDetailTab[] detailTabViewList;
    private boolean isSecKill; // 是否为秒杀活动
    private SecKillInfoBean secKillInfo; // 秒杀活动详细信息
    private boolean isEarnest; // 是否支持定金产品
    private EarnestInfoBean earnestInfo; // 定金产品详细信息
    private ProductItemPackage[] productItemList; //产品下子项列表, 系列游, 包团, 当天玩， 当地人
    private boolean hasCalendar; // 产品是否包含日历信息
    
    /*产品购买的信息json之二，price*/
    private MarkerItem[] markerList; //产品库存列表
    private CommentBean recentComment;
    
    /**
     * Backed by two accessor pairs, getCalenderList/setCalenderList and
     * getCalendarList/setCalendarList, which share this field.
     */
    private String[] calendarList; //包含该产品的天的日期列表
    
    /**
     * Stays null until initShareByCurrentData or setShareObj assigns it. Once it is non-null,
     * initShareByCurrentData leaves it untouched.
     */
    private Share shareObj;
    
    // 推荐同宿目的地
    private Product[] recommendList;
    // 刷出几条
    private int stairSalesCnt;

    public void setMarkerId(int markerId) {
        this.markerId = markerId;
    }
    public void setMarkerStr(String markerStr) {
        this.markerStr = markerStr;
    }
    /**
     * Writes the same field as setCountdown.
     */
    public void setCountDown(ProductCountDown countDown) {
        this.countdown = countDown;
    }
    public ProductCountDown getCountDown() {
    	return this.countdown;
    }
    public int getMarkerId() {
    	return this.markerId;
    }
    public String getMarkerStr() {
    	return this.markerStr;
    }
    public int getBuyBtnStatus() {
        return buyBtnStatus;
    }
    public void setBuyBtnStatus(int buyBtnStatus) {
        this.buyBtnStatus = buyBtnStatus;
    }
    public String getBuyBtnTxt() {
        return buyBtnTxt;
    }
    public void setBuyBtnTxt(String buyBtnTxt) {
        this.buyBtnTxt = buyBtnTxt;
    }
    public String getPriceUnit() {
        return priceUnit;
    }
    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }
    public ProductPair[] getPriceDespList() {
        return priceDespList;
    }
    public void setPriceDespList(ProductPair[] priceDespList) {
        this.priceDespList = priceDespList;
    }
    public String getBookNotice() {
        return bookNotice;
    }
    public void setBookNotice(String bookNotice) {
        this.bookNotice = bookNotice;
    }
    public String getCancelRule() {
        return cancelRule;
    }
    public void setCancelRule(String cancelRule) {
        this.cancelRule = cancelRule;
    }
    public String getUsage() {
        return usage;
    }
    public void setUsage(String usage) {
        this.usage = usage;
    }
    public int getBuyCnt() {
        return buyCnt;
    }
    public void setBuyCnt(int buyCnt) {
        this.buyCnt = buyCnt;
    }
    public int getOriginalProductTypeId() {
        return originalProductTypeId;
    }
    public void setOriginalProductTypeId(int originalProductTypeId) {
        this.originalProductTypeId = originalProductTypeId;
    }
    public boolean isOnline() {
        return isOnline;
    }
    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getPrdDescription() {
		return prdDescription;
	}
	public void setPrdDescription(String prdDescription) {
		this.prdDescription = prdDescription;
	}
	/**
	 * Never returns null: when no promotion was set the result is "". This matters because
	 * initShareByCurrentData appends it with string concatenation, where a null would print as
	 * "null".
	 */
	public String getPromotionStr() {
        return promotionStr==null?"":promotionStr;
    }
    public void setPromotionStr(String promotionStr) {
        this.promotionStr = promotionStr;
    }

    public boolean isFavorite() {
        return isFavorite;
    }
    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
    public ProductPositon[] getCoordList() {
        return coordList;
    }
    public void setCoordList(ProductPositon[] coordList) {
        this.coordList = coordList;
    }
    public long getDuration() {
        return duration;
    }
    public void setDuration(long duration) {
        this.duration = duration;
    }
    public long getProductId() {
        return productId;
    }
    public void setProductId(long productId) {
        this.productId = productId;
    }
    public String getProductName() {
        return productName;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }
    public String getRecommendation() {
        return recommendation;
    }
    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }
    public String getRecommendation1() {
        return recommendation1;
    }
    public void setRecommendation1(String recommendation1) {
        this.recommendation1 = recommendation1;
    }
    public String getRecommendation2() {
        return recommendation2;
    }
    public void setRecommendation2(String recommendation2) {
        this.recommendation2 = recommendation2;
    }
    public float getSalePrice() {
        return salePrice;
    }
    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }
    public float getOriginalPrice() {
        return originalPrice;
    }
    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }
    public double getPrdLat() {
        return prdLat;
    }
    public void setPrdLat(double prdLat) {
        this.prdLat = prdLat;
    }
    public double getPrdLng() {
        return prdLng;
    }
    public void setPrdLng(double prdLng) {
        this.prdLng = prdLng;
    }
    public float getDistance() {
        return distance;
    }
    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getSaleMode() {
        return saleMode;
    }
    public void setSaleMode(int saleMode) {
        this.saleMode = saleMode;
    }
    public String getVendor() {
        return vendor;
    }
    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
    public float getAvgScore() {
        return avgScore;
    }
    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }
    public float getStarRate() {
        return starRate;
    }
    public void setStarRate(float starRate) {
        this.starRate = starRate;
    }
    public String getProductAttributeName() {
        return productAttributeName;
    }
    public void setProductAttributeName(String productAttributeName) {
        this.productAttributeName = productAttributeName;
    }
    public String getProductTypeName() {
        return productTypeName;
    }
    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }
    public ProductBanner[] getBannerList() {
        return bannerList;
    }
    public void setBannerList(ProductBanner[] bannerList) {
        this.bannerList = bannerList;
    }
    public ProductProperty[] getPropertyList() {
        return propertyList;
    }
    public void setPropertyList(ProductProperty[] propertyList) {
        this.propertyList = propertyList;
    }

    public ProductComment[] getCommentList() {
		return commentList;
	}
	public void setCommentList(ProductComment[] commentList) {
		this.commentList = commentList;
	}
	public Scenery[] getSceneryList() {
		return sceneryList;
	}
	public void setSceneryList(Scenery[] sceneryList) {
		this.sceneryList = sceneryList;
	}
	public ProductDetailTab[] getDetailTabViewList() {
        return detailTabViewList;
    }
    public void setDetailTabViewList(ProductDetailTab[] detailTabViewList) {
        this.detailTabViewList = detailTabViewList;
    }
    public int getProductType() {
        return productType;
    }
    public void setProductType(int productType) {
        this.productType = productType;
    }

    public boolean isMultiProductItem() {
        return isMultiProductItem;
    }
    public void setMultiProductItem(boolean isMultiProductItem) {
        this.isMultiProductItem = isMultiProductItem;
    }
    
	public String getPlaceName() {
        return placeName;
    }
    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }
    public String getPlaceAddress() {
        return placeAddress;
    }
    public void setPlaceAddress(String placeAddress) {
        this.placeAddress = placeAddress;
    }
    public int getTotalCnt() {
        return totalCnt;
    }
    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }
    public ProductDescription[] getDescriptionList() {
        return descriptionList;
    }
    public void setDescriptionList(ProductDescription[] descriptionList) {
        this.descriptionList = descriptionList;
    }
    /**
     * Returns the same field as getCountDown.
     */
    public ProductCountDown getCountdown() {
        return countdown;
    }
    public void setCountdown(ProductCountDown countdown) {
        this.countdown = countdown;
    }
    public float getPromotionDiscount() {
        return promotionDiscount;
    }
    public void setPromotionDiscount(float promotionDiscount) {
        this.promotionDiscount = promotionDiscount;
    }
    public boolean isFlightInfoControl() {
        return flightInfoControl;
    }
    public void setFlightInfoControl(boolean flightInfoControl) {
        this.flightInfoControl = flightInfoControl;
    }
    public boolean isHotelInfoControl() {
        return hotelInfoControl;
    }
    public void setHotelInfoControl(boolean hotelInfoControl) {
        this.hotelInfoControl = hotelInfoControl;
    }
    public boolean isWayInfoControl() {
        return wayInfoControl;
    }
    public void setWayInfoControl(boolean wayInfoControl) {
        this.wayInfoControl = wayInfoControl;
    }
    public boolean isDetailInfoControl() {
        return detailInfoControl;
    }
    public void setDetailInfoControl(boolean detailInfoControl) {
        this.detailInfoControl = detailInfoControl;
    }
    public int getDepartCarMode() {
        return departCarMode;
    }
    public void setDepartCarMode(int departCarMode) {
        this.departCarMode = departCarMode;
    }
    public int getProductAttributeId() {
        return productAttributeId;
    }
    public void setProductAttributeId(int productAttributeId) {
        this.productAttributeId = productAttributeId;
    }
    public boolean isSecKill() {
        return isSecKill;
    }
    public void setSecKill(boolean isSecKill) {
        this.isSecKill = isSecKill;
    }
    public SecKillInfoBean getSecKillInfo() {
        return secKillInfo;
    }
    public void setSecKillInfo(SecKillInfoBean secKillInfo) {
        this.secKillInfo = secKillInfo;
    }
	public boolean isEarnest() {
		return isEarnest;
	}
	public void setEarnest(boolean isEarnest) {
		this.isEarnest = isEarnest;
	}
	public EarnestInfoBean getEarnestInfo() {
		return earnestInfo;
	}
	public void setEarnestInfo(EarnestInfoBean earnestInfo) {
		this.earnestInfo = earnestInfo;
	}
	public ProductItemPackage[] getProductItemList() {
		return productItemList;
	}
	public void setProductItemList(ProductItemPackage[] productItemList) {
		this.productItemList = productItemList;
	}
	public boolean isHasCalendar() {
		return hasCalendar;
	}
	public void setHasCalendar(boolean hasCalendar) {
		this.hasCalendar = hasCalendar;
	}
	/**
     * 根据当前Model的数据，生成shareObj分享对象
     * Note: 当前实现中，只取bannbers的第1张图作为Share图
     * rule
     * 这个不错!$price,产品name,优惠后的字段(如果有的话) url
     */
    public void initShareByCurrentData(){
        // Builds the share only on the first call. Later changes to price, name, banners or
        // promotion do not refresh an existing share unless setShareObj(null) clears it first.
        if(shareObj == null){
            shareObj = new Share();
            // A null or empty banner array leaves the share picture and picture domain unset.
            // Otherwise only the first banner is used, and any later banners are ignored.
            if(this.bannerList != null && bannerList.length > 0){
            	shareObj.setSharePic(bannerList[0].getPicUrl());
            	shareObj.setSharePicDomain(bannerList[0].getPicDomain());
            }
            String url;
            // The share link is ApiConfig.f with "/product/" and the id appended. For example,
            // productId 123 gives ApiConfig.f followed by "/product/123".
            url = ApiConfig.f + "/product/" + productId;
            // The text is built in a fixed order: the prefix, the price, "元,", the name, the
            // promotion, a space, then the URL. For example, salePrice 99.5f, name "A" and no
            // promotion give "这个不错!99.5元,A " followed by the URL. A null productName would appear
            // as "null", because it has no guard.
            shareObj.setShareTxt("这个不错!" + salePrice + "元," + productName +getPromotionStr() + " " + url);
            // The same URL string is stored as the share link, and the title is the bare
            // productName, which may be null.
            shareObj.setShareUrl(url);
            shareObj.setShareTitle(productName);
        }
    }
	public MarkerItem[] getMarkerList() {
		return markerList;
	}
	public void setMarkerList(MarkerItem[] markerList) {
		this.markerList = markerList;
	}
	public CommentBean getRecentComment() {
		return recentComment;
	}
	public void setRecentComment(CommentBean recentComment) {
		this.recentComment = recentComment;
	}
	/**
	 * Reads the same field as getCalendarList.
	 */
	public String[] getCalenderList() {
		return calendarList;
	} 
	/**
	 * Writes the same field as setCalendarList.
	 */
	public void setCalenderList(String[] calendarList) {
		this.calendarList = calendarList;
	}
	public String[] getCalendarList() {
			return calendarList;
	}
	public void setCalendarList(String[] calendarList) {
			this.calendarList = calendarList;
	}
	public Product[] getRecommendList() {
		return recommendList;
	}
	public void setRecommendList(Product[] recommendList) {
		this.recommendList = recommendList;
	}
	public int getStairSalesCnt() {
		return stairSalesCnt;
	}
	public void setStairSalesCnt(int stairSalesCnt) {
		this.stairSalesCnt = stairSalesCnt;
	}
	/**
	 * Returns null until the share has been built or set.
	 */
	public Share getShareObj() {
	    return shareObj;
	}
	public void setShareObj(Share shareObj) {
	    this.shareObj = shareObj;
	}
	
}
