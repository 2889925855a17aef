/*
 * Drives the general keyword search list. start wires the fragment's pull and filter callbacks,
 * sets the fragment's keywords as the query and sends the first request. Results arrive through
 * onHandleData: proxy id 12053 shows a fresh list and 12057 updates it after loading more. Taps on
 * the filter bar set a sort string on the lazily created model and reload.
 */
package com.dallarel.app.module.search.presenter;

import android.text.TextUtils;

import com.dallarel.app.model.search.ProductSearchCommonListModel;
import com.dallarel.app.module.search.view.PrdListCommonFbViewHolder;
import com.dallarel.app.module.search.view.ProductListCommonFragment;
import com.dallarel.app.response.ProductSearchCommListResponse;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;

public class ProductListCommonPresenter extends
		ProductListBasePresenter<ProductListCommonFragment> {

	private MyCommonFilterCallBack filterCallBack = new MyCommonFilterCallBack(
			this);
	private RequestHandler searchRequestHandler;

	/**
	 * Does nothing unless a view is attached. The model is created before dragCallBack is handed
	 * to the view, so listModel is already set when the list fires it.
	 */
	@Override
	public void start() {
		if (isViewAttached()) {
			ProductSearchCommonListModel listModel = getCommonListModel();

			if (getListView() != null) {
				getListView().showLoading();
				getListView().setListCallBack(dragCallBack);
				getListView().setFilterCallBack(filterCallBack);

				getListView().showFilterView();

				// The query is set before requestItems, so the first request already carries
				// it.
				listModel.setQuery(getListView().getKeywords());
				listModel.requestItems();
			}
		}
	}

	@Override
	public void updateTitle() {
		if (isViewActive()) {
			// With no query set, the count text is cleared instead of showing a total.
			if (!TextUtils.isEmpty(getCommonListModel().getQuery())) {
				// A total of 35, for example, shows as "35商品".
				ProductSearchCommListResponse resp = getCommonListModel()
						.getCommonListResponse();

				getListView().showTitle(resp.getTotalCnt() + "商品");
			} else {
				getListView().showTitle("");
			}
		}
	}

	/**
	 * Any other id is dropped without effect.
	 */
	@Override
	public void onHandleData(AbstractProxyId proxyid) {
		switch (proxyid.getValue()) {
		case 12053:
			showListData();
			break;
		case 12057:
			showMoreData();
			break;
		}
	}

	/**
	 * Requests again with the model's current query and sort, then shows the loading state.
	 */
	final void reloadList() {
		if (!isViewActive()) {
			return;
		}
		getCommonListModel().requestItems();

		if (getListView() != null) {
			getListView().showLoading();
		}
	}

	/**
	 * Builds the model on first use and reuses one RequestHandler with this presenter as receiver.
	 * It stores into the inherited listModel, which the cast then reads back.
	 */
	final ProductSearchCommonListModel getCommonListModel() {
		if (listModel == null) {
			if (searchRequestHandler == null) {
				searchRequestHandler = new RequestHandler(this);
			}
			listModel = new ProductSearchCommonListModel(searchRequestHandler);
		}
		return (ProductSearchCommonListModel) listModel;
	}

	/**
	 * Static nested class with an explicit presenter reference. The first tab clears the sort to
	 * "", the price buttons use "price desc" or "price asc", and the third tab uses "popularity
	 * desc".
	 */
	public static class MyCommonFilterCallBack implements
			PrdListCommonFbViewHolder.OnCommonFilterClickedListener {

		final ProductListCommonPresenter presenter;

		public MyCommonFilterCallBack(ProductListCommonPresenter presenter) {
			this.presenter = presenter;
		}

		@Override
		public void onFirstTabClicked() {
			// While the view is inactive the click is ignored and the sort stays unchanged.
			if (presenter.isViewActive()) {
				presenter.getCommonListModel().setSort("");
				presenter.reloadList();
			}
		}

		@Override
		public void onPriceDescendingClicked() {
			if (presenter.isViewActive()) {
				presenter.getCommonListModel().setSort("price desc");
				presenter.reloadList();
			}
		}

		@Override
		public void onPriceAscendingClicked() {
			if (presenter.isViewActive()) {
				presenter.getCommonListModel().setSort("price asc");
				presenter.reloadList();
			}
		}

		@Override
		public void onThirdTabClicked() {
			if (presenter.isViewActive()) {
				presenter.getCommonListModel().setSort("popularity desc");
				presenter.reloadList();
			}
		}
	}
}
