/*
 * Holds the two arrays of a destination travel response, banners and travel categories, as plain
 * fields with getters and setters. The setters keep the passed array references as they are, with
 * no copying or checks, so callers share the same arrays.
 */
package com.dallarel.app.module.destTravel;

import com.dallarel.app.bean.dest.DestTravelBanner;
import com.dallarel.app.bean.dest.DestTravelCategory;

public class DestTravelResponse {
	
	/**
	 * 查询Banner
	 */
	private DestTravelBanner[] bannerBlockList; 

	/**
	 * 游记分类
	 */
	private DestTravelCategory[] travelCategoryList;

	public DestTravelBanner[] getBannerBlockList() {
		return bannerBlockList;
	}

	public void setBannerBlockList(DestTravelBanner[] bannerBlockList) {
		this.bannerBlockList = bannerBlockList;
	}

	public DestTravelCategory[] getTravelCategoryList() {
		return travelCategoryList;
	}

	public void setTravelCategoryList(DestTravelCategory[] travelCategoryList) {
		this.travelCategoryList = travelCategoryList;
	}
	
}
