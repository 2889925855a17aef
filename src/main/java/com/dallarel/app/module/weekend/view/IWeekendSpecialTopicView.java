/*
 * Operations the weekend topic presenter calls on its screen: supplying the topic id, switching
 * the loading state, wiring the UI callback and adapter, and replacing, appending or finishing
 * product pages, where the boolean tells whether more pages remain.
 */
package com.dallarel.app.module.weekend.view;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.weekend.presenter.WeekendTopicPresenter.WeekendTopicUiCallBack;
import com.tornerex.lib.framework.mvp.view.MvpView;

public interface IWeekendSpecialTopicView extends MvpView {
	public long getTopicId();
	
	public void showLoading();
	
	public void hideLoading();
	
	public void bindCallBack(WeekendTopicUiCallBack callBack);
	
	public void onBackClick();
	
	public void initAdapter();
	
	public void finishLoadMore(boolean hasMore);
	
	public void refreshProducts(Product[] products, boolean hasMore);
	
	public void appendProducts(Product[] products, boolean hasMore);
	
	public void showEmptyView();
}
