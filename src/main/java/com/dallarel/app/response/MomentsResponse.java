/*
 * Bundles the moments feed: banners, topics, a nested share-item group and a page token, all held
 * as plain fields with getters and setters.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.community.CommunityShareItem;
import com.dallarel.app.bean.community.CommunityTopicItem;
import com.dallarel.app.bean.dest.TravBanner;

public class MomentsResponse {

    private TravBanner[] bannerList;
    private CommunityTopicItem[] topicList;
    /**
     * Wraps both share categories and share items; its inner array is also named shareItemList, so
     * getShareItemList().getShareItemList() yields the items.
     */
    private ShareItemList shareItemList;
    private String pageToken;
	
	
	public TravBanner[] getBannerList() {
		return bannerList;
	}
	public void setBannerList(TravBanner[] bannerList) {
		this.bannerList = bannerList;
	}
	public CommunityTopicItem[] getTopicList() {
		return topicList;
	}
	public void setTopicList(CommunityTopicItem[] topicList) {
		this.topicList = topicList;
	}
	public ShareItemList getShareItemList() {
		return shareItemList;
	}
	public void setShareItemList(ShareItemList shareItemList) {
		this.shareItemList = shareItemList;
	}
	public String getPageToken() {
		return pageToken;
	}
	public void setPageToken(String pageToken) {
		this.pageToken = pageToken;
	}

	/**
	 * A non-static inner class, so creating one in code needs an enclosing MomentsResponse
	 * instance, as in outer.new ShareItemList().
	 */
	public class ShareItemList {
		private String[] shareCategoryList;
		private CommunityShareItem[] shareItemList;
		public String[] getShareCategoryList() {
			return shareCategoryList;
		}
		public void setShareCategoryList(String[] shareCategoryList) {
			this.shareCategoryList = shareCategoryList;
		}
		public CommunityShareItem[] getShareItemList() {
			return shareItemList;
		}
		public void setShareItemList(CommunityShareItem[] shareItemList) {
			this.shareItemList = shareItemList;
		}
	}
	
	
}
