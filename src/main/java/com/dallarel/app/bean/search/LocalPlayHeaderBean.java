/*
 * Groups the header content for a search screen: a left and a right TravBanner and a list of
 * banners. All three are stored as given, with no copies or null checks, so callers must handle
 * any one being null.
 */
package com.dallarel.app.bean.search;

import com.dallarel.app.bean.dest.TravBanner;

import java.util.List;

public class LocalPlayHeaderBean {

	private TravBanner leftIcon;
	private TravBanner rightIcon;
	private List<TravBanner> bannerList;
	
	
	public TravBanner getLeftIcon() {
		return leftIcon;
	}
	public void setLeftIcon(TravBanner leftIcon) {
		this.leftIcon = leftIcon;
	}
	public TravBanner getRightIcon() {
		return rightIcon;
	}
	public void setRightIcon(TravBanner rightIcon) {
		this.rightIcon = rightIcon;
	}
	public List<TravBanner> getBannerList() {
		return bannerList;
	}
	public void setBannerList(List<TravBanner> bannerList) {
		this.bannerList = bannerList;
	}
	
	
	
}
