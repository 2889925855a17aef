/*
 * Reuses the local presenter for a single vendor's list. getListView and getView return the
 * fragment cast to VendorProductListFragment, and each getListModel call sets model mode 2. start
 * sends the vendor id as the category with no location or banner step, ids 12073 and 12074 map to
 * list and more results, and the filter, sort, date and destination hooks do nothing.
 */
package com.dallarel.app.module.search.presenter;

import com.dallarel.app.model.search.ProductSearchLocalListModel;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.search.view.ProductBaseListFragment;
import com.dallarel.app.module.search.view.VendorProductListFragment;
import com.tornerex.lib.framework.mvp.view.MvpView;
import com.tornerex.lib.service.network.http.AbstractProxyId;

public class VendorProductListPresenter extends ProductListLocalPresenter {
	/**
	 * The cast requires the attached view to be a VendorProductListFragment.
	 */
	protected VendorProductListFragment getVendorListView() {
		return  (VendorProductListFragment) super.getListView();
	}

	public VendorProductListPresenter(SearchFromTypes searchFromTypes) {
		super(searchFromTypes);
	}

	@Override
	protected VendorProductListFragment getListView() {
		return getVendorListView();
	}

	@Override
	protected ProductSearchLocalListModel getListModel() {
		// Mode 2 is reapplied on every access, so parent methods that call getListModel also work
		// in this mode.
		ProductSearchLocalListModel model =  super.getListModel();
		model.setMode(2);
		return model;
	}

	@Override
	public MvpView getView() {

		return getVendorListView();
	}

	@Override
	public void onHandleData(AbstractProxyId id) {
		// Id 12073 always shows the list, with none of the parent's fallback or page tracking.
		switch (id.getValue()) {
		case 12073:
			if (isViewActive()) {
			}
			showListData();
			break;
		case 12074:
			showMoreData();
			break;
		default:
			super.onHandleData(id);
			break;
		}
	}

	@Override
	protected void onDestSelected() {
		if (isViewActive()) {
		}
	}

	@Override
	protected void trackFilterClick() {
	}

	@Override
	protected void trackSortClick() {
		if (isViewActive()) {
		}
	}
	
	@Override
	protected void onDateClicked(){
		if (isViewActive()) {
		}
	}

	@Override
	public void start() {
		if (isViewAttached()) {
			getListModel();
			getVendorListView().setListCallBack(dragCallBack);
			getVendorListView().setUiCallBack(uiCallBack);
			getVendorListView().applyFilterState();
			// The vendor id is stored as the model category before the first request.
			getListModel().setCategory(getVendorListView().getVendorId());
			getListModel().requestItems();
			getVendorListView().showLoading();
			updateTitle();
		}
	}
}
