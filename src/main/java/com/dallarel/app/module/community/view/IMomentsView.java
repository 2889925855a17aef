package com.dallarel.app.module.community.view;

import com.dallarel.app.bean.community.CommunityShareItem;
import com.dallarel.app.bean.community.CommunityTopicItem;
import com.dallarel.app.bean.dest.TravBanner;
import com.dallarel.app.response.MomentsResponse.ShareItemList;
import com.tornerex.lib.framework.mvp.view.MvpView;

/**
 * View for the moments feed. Shares are addressed by their long id for focus, removal, deletion,
 * likes and text updates. User info and share detail arrive as JSON strings.
 */
public interface IMomentsView extends MvpView {

	public void showShares(
			CommunityShareItem[] shareArr);

	public void focusShare(long shareId);

	public void removeShare(long shareId);
	
	public void deleteShare(long shareId);
	
	void hideRefreshing();

	void showRefreshing();

	void hideLoadingView();

	public void showMomentsPage(TravBanner[] banners, CommunityTopicItem[] topicArr,
			ShareItemList communitySyncData);

	public void setEmptyState(boolean empty);

	public void showNetworkError();

	public void setLoadingMore(boolean enable);

	public void hideLoadingMore();

	public void setFollowState(long orderID, boolean success);

	public void setShareLiked(long shareId, boolean isLiked);

	public void showResult(int type, int status, String msg);

	public void showUserInfo(String userId, String jsonString);

	void showShareDetail(String jsonString, String suggestShareUrl,
			String suggestUserUrl,String itemId);
	
	void showBanners();
	
	void updateShareText(long shareId, String content, String tid);

}
