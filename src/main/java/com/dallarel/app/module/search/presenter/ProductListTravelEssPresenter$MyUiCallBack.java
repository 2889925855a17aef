package com.dallarel.app.module.search.presenter;

import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.bean.search.SearchFilterDestItem;
import com.dallarel.app.module.search.view.PrdListTravelEssFbViewHolder;
import com.dallarel.util.UmengUtil;

/**
 * Forwards essentials filter bar events. Each one prepares the view, updates the model, requests,
 * refreshes and then logs an "_lm" event.
 */
public class ProductListTravelEssPresenter$MyUiCallBack implements PrdListTravelEssFbViewHolder.OnEssentionalFilterClickedListener {
	final ProductListTravelEssPresenter presenter;

	public ProductListTravelEssPresenter$MyUiCallBack(ProductListTravelEssPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onDestSelected(SearchFilterDestItem item) {
		if (presenter.isViewActive()) {
			presenter.getListView().hideEmptyLayout();
			presenter.getListView().setDestIds(item.getId());
			presenter.getListView().onDestItemSelected(item);
			presenter.getListModel().setCity(item.getId());
			presenter.getListModel().requestItems();
			presenter.getListView().showLoading();
			
			UmengUtil.trackEvent(presenter.getListView().getActivity(), "ProductListDestClicked_lm");
		}
	}

	@Override
	public void onBeanSelected(FilterBarItemBean bean) {
		if (presenter.isViewActive()) {
			presenter.getListView().hideEmptyLayout();
			// The label uses getShowEssTitleStr but the model region uses getTitle. The view
			// filter is reset before the request.
			presenter.getListView().setCateLabel(bean.getShowEssTitleStr());
			presenter.getListView().resetFilter();
			presenter.getListModel().setRegion(bean.getTitle());
			presenter.getListModel().requestItems();
			presenter.getListView().showLoading();
			
			UmengUtil.trackEvent(presenter.getListView().getActivity(), "ProductListFilterButtonClicked_lm");
		}
	}
}
