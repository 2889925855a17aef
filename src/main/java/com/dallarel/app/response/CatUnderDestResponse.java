/*
 * Data holder for a destination page: coordinates and counts, name and picture parts, a paging
 * token, a product list, several DestCategory arrays, local product categories, scenery title and
 * picture, flags and link strings. Every member is a private field with a plain getter and setter,
 * and no method reads or changes more than its own field, so the fields stay independent and each
 * is null, false or zero until set. The destination name appears twice, as name and destName, and
 * products appear both as prdList and inside productList; each pair is read and written
 * separately.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.DestCategory;
import com.dallarel.app.bean.dest.ProductCategory;
import com.dallarel.app.bean.product.Product;

import java.util.ArrayList;

public class CatUnderDestResponse {

    /**
     * Latitude and longitude as doubles; both default to 0.0 when never set, which is itself a
     * valid coordinate, so a zero pair cannot be told apart from an unset one here.
     */
    private double destLat;
    private double destLng;
    private int sceneryCnt;
    
    private long id;

    private String name; // 目的地名字

    private int prdCnt; // 目的地下所有商品数

    /**
     * The picture is kept in two parts, a domain and a url, stored separately; this class does not
     * join them.
     */
    private String picDomain;

    private String picUrl;
    
    private boolean hasCategory;
    /**
     * Held as an opaque string; nothing in this class parses or checks it.
     */
    private String pageToken;// 分页参数
    /**
     * Declared as ArrayList rather than List, so the setter only accepts ArrayList instances.
     */
    private ArrayList<Product> prdList;

    private DestCategory[] prepareList;// 计划旅途列表

    private DestCategory[] specialOfferList;
    
    private DestCategory[] prepareDetails;
    private ProductListResponse productList; // 目的地下所有商品

    private String destName; // 目的地名字

    /** 商品分类(本地商品分类) */
    private ProductCategory[] localCategoryList;

    /** 场景名和场景图片 */
    private String sceneryTitle; 
    private String sceneryPicDomain;
    private String sceneryPicUrl;
    
    /**
     * Kept as an int rather than a boolean; no code here rejects values other than 0 and 1.
     */
    private int isForeign; //是否国外，0-国内，1-国外
    
    private String guideViewUrl; //省心图标对应的链接
    
    private String recordViewUrl; //记录图标对应的链接
    
    private DestBean curDest;
    
    private boolean showJourneyPlan;  //判断是否显示“行程规划”按钮，true-显示，false-不显示
    
    /** 新闻资讯 */
    private DestCategory[] newsList;
    
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrdCnt() {
        return prdCnt;
    }

    public void setPrdCnt(int prdCnt) {
        this.prdCnt = prdCnt;
    }

    public String getPicDomain() {
        return picDomain;
    }

    public void setPicDomain(String picDomain) {
        this.picDomain = picDomain;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isHasCategory() {
        return hasCategory;
    }

    public void setHasCategory(boolean hasCategory) {
        this.hasCategory = hasCategory;
    }

    /**
     * Returns the stored array reference; writes into its elements are visible to every other
     * holder of this response.
     */
    public DestCategory[] getPrepareList() {
        return prepareList;
    }

    
    
    public void setPrepareList(DestCategory[] prepareList) {
        this.prepareList = prepareList;
    }

    /**
     * Null until setProductList is called; prdList is a separate field and is not derived from
     * this one.
     */
    public ProductListResponse getProductList() {
        return productList;
    }

    public void setProductList(ProductListResponse productList) {
        this.productList = productList;
    }

    public String getDestName() {
        return destName;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public ProductCategory[] getLocalCategoryList() {
        return localCategoryList;
    }

    public void setLocalCategoryList(ProductCategory[] localCategoryList) {
        this.localCategoryList = localCategoryList;
    }

    public double getDestLat() {
        return destLat;
    }

    public void setDestLat(double destLat) {
        this.destLat = destLat;
    }

    public double getDestLng() {
        return destLng;
    }

    public void setDestLng(double destLng) {
        this.destLng = destLng;
    }

    public int getSceneryCnt() {
        return sceneryCnt;
    }

    public void setSceneryCnt(int sceneryCnt) {
        this.sceneryCnt = sceneryCnt;
    }

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this response's data.
     */
    public ArrayList<Product> getPrdList() {
        return prdList;
    }

    public void setPrdList(ArrayList<Product> prdList) {
        this.prdList = prdList;
    }

    public String getSceneryTitle() {
        return sceneryTitle;
    }

    public void setSceneryTitle(String sceneryTitle) {
        this.sceneryTitle = sceneryTitle;
    }

    public String getSceneryPicDomain() {
        return sceneryPicDomain;
    }

    public void setSceneryPicDomain(String sceneryPicDomain) {
        this.sceneryPicDomain = sceneryPicDomain;
    }

    public String getSceneryPicUrl() {
        return sceneryPicUrl;
    }

    public void setSceneryPicUrl(String sceneryPicUrl) {
        this.sceneryPicUrl = sceneryPicUrl;
    }

    /**
     * Returns the raw int flag; callers compare it to 0 or 1 themselves.
     */
    public int getIsForeign() {
		return isForeign;
	}

	public void setIsForeign(int isForeign) {
		this.isForeign = isForeign;
	}

	public String getGuideViewUrl() {
		return guideViewUrl;
	}

	public void setGuideViewUrl(String guideViewUrl) {
		this.guideViewUrl = guideViewUrl;
	}

	public String getRecordViewUrl() {
		return recordViewUrl;
	}

	public void setRecordViewUrl(String recordViewUrl) {
		this.recordViewUrl = recordViewUrl;
	}

	public boolean isShowJourneyPlan() {
        return showJourneyPlan;
    }

    public void setShowJourneyPlan(boolean showJourneyPlan) {
        this.showJourneyPlan = showJourneyPlan;
    }

    /** 当前搜索目的地 */
    public DestBean getCurDest() {
        return curDest;
    }

    public void setCurDest(DestBean curDest) {
        this.curDest = curDest;
    }
    
    /** 特价机票 */
    public DestCategory[] getSpecialOfferList() {
        return specialOfferList;
    }

    public void setSpecialOfferList(DestCategory[] specialOfferList) {
        this.specialOfferList = specialOfferList;
    }

    public DestCategory[] getPrepareDetails() {
        return prepareDetails;
    }

    public void setPrepareDetails(DestCategory[] prepareDetails) {
        this.prepareDetails = prepareDetails;
    }

    public DestCategory[] getNewsList() {
        return newsList;
    }

    public void setNewsList(DestCategory[] newsList) {
        this.newsList = newsList;
    }

	
}
