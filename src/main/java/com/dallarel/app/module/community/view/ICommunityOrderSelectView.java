/*
 * Declares the order-select screen as its presenter sees it: the loading indicator, full or
 * appended order lists with a flag saying everything is loaded, search focus and styling, the
 * empty view, and setUiCallBack. CommunityOrderSelectActivity implements it, and uses that
 * callback for both list load-more and search events.
 */
package com.dallarel.app.module.community.view;

import com.dallarel.app.bean.community.CommunityOrderItem;
import com.dallarel.app.module.community.presenter.CommunityOrderSelectPresenter;
import com.tornerex.lib.framework.mvp.view.MvpView;

import java.util.List;

public interface ICommunityOrderSelectView extends MvpView {
	public void showLoading();

	public void appendOrders(List<CommunityOrderItem> list, boolean isLoadAll);

	public void showOrders(List<CommunityOrderItem> list, boolean isLoadAll);

	public void hideLoading();

	public void setSearchFocus(boolean isFocus);

	public void updateSearchStyle(boolean isLeft);

	public void showEmpty();
	
	public void setUiCallBack(CommunityOrderSelectPresenter.CommunityOrderSelectViewUiCallBack uiCallBack);
}
