/*
 * Carries a destination index screen's data: nearby and hot destination arrays, the current
 * destination, nearby categories, domestic and foreign hot top values, a total count and three
 * paging tokens. Members are plain getters and setters that hold values by reference, without
 * checks or copies.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.DestCategory;

public class GetDestIndexResponse {
	private DestBean[] nearbyDestList,  hotDestList;// 周边目的地列表, 热门目的地列表
	/**
	 * allDestCnt is stored as set, not counted from the arrays here, so it can differ from their
	 * lengths.
	 */
	private int domesticHotTop, foreignHotTop, allDestCnt;// 境内热门目的地top值, 境外热门目的地top值
	/**
	 * domesticPageToken and foreignPageToken sit beside the domestic and foreign top values, while
	 * pageToken pages all destinations; each stays null until set.
	 */
	private String domesticPageToken, foreignPageToken, pageToken;// pageToken为所有目的地分页token
	/**
	 * hasCheckedIn starts false explicitly and is read through isHasCheckedIn; hasNearbyMoreDest
	 * is false by default until set.
	 */
	private boolean hasNearbyMoreDest, hasCheckedIn = false;
	private DestCategory[] surroundingCategoryList;
	private DestBean  currentDest;
	public int getDomesticHotTop() {
		return domesticHotTop;
	}
	public void setDomesticHotTop(int domesticHotTop) {
		this.domesticHotTop = domesticHotTop;
	}
	public int getForeignHotTop() {
		return foreignHotTop;
	}
	public void setForeignHotTop(int foreignHotTop) {
		this.foreignHotTop = foreignHotTop;
	}
	public DestBean[] getNearbyDestList() {
		return nearbyDestList;
	}
	public void setNearbyDestList(DestBean[] nearbyDestList) {
		this.nearbyDestList = nearbyDestList;
	}
	public DestBean[] getHotDestList() {
		return hotDestList;
	}
	public void setHotDestList(DestBean[] hotDestList) {
		this.hotDestList = hotDestList;
	}
	public int getAllDestCnt() {
		return allDestCnt;
	}
	public void setAllDestCnt(int allDestCnt) {
		this.allDestCnt = allDestCnt;
	}
	public String getForeignPageToken() {
		return foreignPageToken;
	}
	public void setForeignPageToken(String foreignPageToken) {
		this.foreignPageToken = foreignPageToken;
	}
	public String getDomesticPageToken() {
		return domesticPageToken;
	}
	public void setDomesticPageToken(String domesticPageToken) {
		this.domesticPageToken = domesticPageToken;
	}

	/**
	 * Reads the same currentDest field as getCurrentDest, and setCurDest writes it like
	 * setCurrentDest, so a value set through either pair is seen by both.
	 */
	public DestBean getCurDest() {
		return currentDest;
	}
	public void setCurDest(DestBean curDest) {
		this.currentDest = curDest;
	}
	public boolean isHasNearbyMoreDest() {
		return hasNearbyMoreDest;
	}
	public void setHasNearbyMoreDest(boolean hasNearbyMoreDest) {
		this.hasNearbyMoreDest = hasNearbyMoreDest;
	}
	/** get附近的目的地分类
	 * @return the surroundingCategoryList
	 */
	public DestCategory[] getSurroundingCategoryList() {
		return surroundingCategoryList;
	}
	/** set附近的目的地分类
	 * @param surroundingCategoryList the surroundingCategoryList to set
	 */
	public void setSurroundingCategoryList(DestCategory[] surroundingCategoryList) {
		this.surroundingCategoryList = surroundingCategoryList;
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
	 * @return the currentDest
	 */
	public DestBean getCurrentDest() {
		return this.currentDest;
	}
	/** 
	 * @param currentDest the currentDest to set
	 */
	public void setCurrentDest(DestBean currentDest) {
		this.currentDest = currentDest;
	}

	/** 
	 * @return the hasCheckedIn
	 */
	public boolean isHasCheckedIn() {
		return hasCheckedIn;
	}

}
