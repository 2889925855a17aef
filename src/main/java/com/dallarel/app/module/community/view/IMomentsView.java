/*
 * showMomentsPage fills the page with banners, topics and the synced share list, while showShares
 * and setHasMore carry further share items and the paging state. setFollowState and setShareLiked
 * change a single user or share, found by id. showResult reports an outcome by type and status
 * with a message. scrollBack and resetCategory move or reset the feed, and the guide can be shown
 * or hidden.
 */
package com.dallarel.app.module.community.view;

import com.dallarel.app.bean.community.CommunityShareItem;
import com.dallarel.app.bean.community.CommunityTopicItem;
import com.dallarel.app.bean.dest.TravBanner;
import com.dallarel.app.response.MomentsResponse.ShareItemList;
import com.tornerex.lib.framework.mvp.view.MvpView;

/**
 * View for the moments feed. The open methods leave for another page with the id or link they are
 * given.
 */
public interface IMomentsView extends MvpView {

	public void showShares(
			CommunityShareItem[] shareArr);

	public void openShareDetail(long shareId);

	public void openUserPage(long userId);
	
	public void openComments(long shareId);
	
	void hideGuide();

	void showGuide();

	void openWriteReview();

	public void showMomentsPage(TravBanner[] banners, CommunityTopicItem[] topicArr,
			ShareItemList communitySyncData);

	public void setHasMore(boolean hasMore);

	public void resetCategory();

	public void scrollBack(boolean toTop);

	public void showLoading();

	public void setFollowState(long userId, boolean isFollowed);

	public void setShareLiked(long shareId, boolean isLiked);

	public void showResult(int type, int status, String msg);

	public void openDiscussion(String link, String linkTitle);

	void showShareDetail(String content, String pic,
			String url,String title);
	
	void hideLoading();
	
	void openProduct(long productId, String category, String position);

}
