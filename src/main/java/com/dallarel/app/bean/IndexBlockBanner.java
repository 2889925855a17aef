/*
 * Data for a banner block, which IndexBlock.deserialize picks for blockType 1: a display type code
 * and an array of TravBanner entries.
 */
package com.dallarel.app.bean;

import com.dallarel.app.bean.dest.TravBanner;

public class IndexBlockBanner extends IndexBlockItem {

	private int bannerDisplayType;
    private TravBanner[] bannerList;

	public int getBannerDisplayType() {
		return bannerDisplayType;
	}

	public void setBannerDisplayType(int bannerDisplayType) {
		this.bannerDisplayType = bannerDisplayType;
	}

	public TravBanner[] getBannerList() {
		return bannerList;
	}

	public void setBannerList(TravBanner[] bannerList) {
		this.bannerList = bannerList;
	}

}
