/*
 * Variant of the local product list presenter that puts its model into mode 1 and uses its own
 * proxy ids and analytics event names. Ids 12070 and 12071 show the first page and more results,
 * and the first also logs a page view; other ids fall to the superclass. The tracking hooks log
 * destination, sort and date clicks, while trackFilterClick logs nothing.
 */
package com.dallarel.app.module.search.presenter;

import com.dallarel.app.model.search.ProductSearchLocalListModel;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.util.UmengUtil;
import com.tornerex.lib.service.network.http.AbstractProxyId;

public class ProductListLocalPersonListPresenter extends
		ProductListLocalPresenter {

	public ProductListLocalPersonListPresenter(SearchFromTypes fromType) {
		super(fromType);
	}

	/**
	 * Mode 1 is set on every call, so each caller gets the model in that mode.
	 */
	@Override
	protected ProductSearchLocalListModel getListModel() {
		ProductSearchLocalListModel model = super.getListModel();
		model.setMode(1);
		return model;
	}

	@Override
	public void onHandleData(AbstractProxyId proxyid) {
		switch (proxyid.getValue()) {
		case 12070:
			if (isViewActive()) {
				UmengUtil.trackEvent(getListView().getActivity(),
						"ProductListPV_lp");
			}
			showListData();
			break;
		case 12071:
			showMoreData();
			break;
		default:
			super.onHandleData(proxyid);
			break;
		}
	};

	/**
	 * Logs only while the view is active; the same guard applies to the sort and date hooks.
	 */
	@Override
	protected void onDestSelected() {
		if (isViewActive()) {
			UmengUtil.trackEvent(getListView().getActivity(),
					"ProductListDestClicked_lp");
		}
	}
	
	@Override
	protected void trackFilterClick() {

	}

	@Override
	protected void trackSortClick() {
		if (isViewActive()) {
			UmengUtil.trackEvent(getListView().getActivity(),
					"ProductListSortButtonClicked_lp");
		}

	}

	@Override
	protected void onDateClicked() {
		if (isViewActive()) {
			UmengUtil.trackEvent(getListView().getActivity(),
					"ProductListDateButtonClicked_lp");
		}
	}

	/**
	 * Both getListModel calls go through the override, so the model is already in mode 1 when
	 * requestItems runs. The view gets its type, callbacks and filter state after the request has
	 * been sent.
	 */
	@Override
	public void start() {
		if (isViewAttached()) {

			getListModel();

			getListModel().requestItems();
			getListView().setViewType(2);
			getListView().setListCallBack(dragCallBack);
			getListView().setUiCallBack(uiCallBack);

			getListView().applyFilterState();
			getListView().showLoading();

			updateTitle();


		}
	}
	

}
