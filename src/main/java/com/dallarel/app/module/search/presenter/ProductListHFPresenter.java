package com.dallarel.app.module.search.presenter;

import android.text.TextUtils;

import com.dallarel.app.model.search.ProductSearchHotelFlightListModel;
import com.dallarel.app.module.search.view.ProductListHotelFlightFragment;
import com.dallarel.app.response.ProductSearchHotelFlightListResponse;
import com.dallarel.util.UmengUtil;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;

/**
 * Proxy 12054 renders the full list and logs a page view, 12058 appends a page, and any other id
 * goes to the base class.
 */
public class ProductListHFPresenter extends
		ProductListBasePresenter<ProductListHotelFlightFragment> {
	private ProductListHFPresenter$MyUiCallBack uiCallBack = new ProductListHFPresenter$MyUiCallBack(
			this);

	@Override
	public void start() {
		if (isViewAttached()) {
			// Makes sure the model exists before the view receives the callbacks.
			getHotelFlightListModel();

			getListView().setListCallBack(dragCallBack);
			getListView().setUiCallBack(uiCallBack);

			getListView().refreshList();

			getHotelFlightListModel().requestItems();

			getListView().showLoading();
		}

	}

	/**
	 * These setters only change model state and send no request; a later request picks them up.
	 * They do nothing while the view is inactive.
	 */
	public void setKeyword(String keyword) {
		if (isViewActive()) {
			getHotelFlightListModel().setSortType(keyword);
		}
	}

	public void setArriveCity(String cityName) {
		if (isViewActive()) {
			getHotelFlightListModel().setKeyword(cityName);
		}
	}

	public void setDepartDate(String date) {
		if (isViewActive()) {
			getHotelFlightListModel().setEndDate(date + "");
		}
	}

	/**
	 * Sets the keyword, clears the selected dates, always clears city info, then sends a single
	 * request.
	 */
	public void applyFilters(String keyword, boolean clearStartDate,
			boolean clearEndDate, boolean clearTsDateList) {
		if (isViewActive()) {
			getHotelFlightListModel().setKeyword(keyword);

			if (clearStartDate) {
				getHotelFlightListModel().clearStartDate();
			}
			if (clearEndDate) {
				getHotelFlightListModel().clearEndDate();
			}
			if (clearTsDateList) {
				getHotelFlightListModel().clearFlightDates();
			}

			getHotelFlightListModel().clearCityInfo();

			getHotelFlightListModel().requestItems();

			getListView().showLoading();
		}
	}

	@Override
	public void onHandleData(AbstractProxyId proxyid) {
		switch (proxyid.getValue()) {
		case 12054:
			// The page view is tracked only with an active view, but showListData still runs and
			// does its own check.
			if (isViewActive()) {
				UmengUtil.trackEvent(getListView().getActivity(),
						"ProductListPV_cfh");
			}
			showListData();
			break;
		case 12058:
			showMoreData();
			break;
		default:
			super.onHandleData(proxyid);
			break;
		}
	}

	@Override
	public void updateTitle() {
		if (isViewActive()) {
			ProductSearchHotelFlightListResponse resp = getHotelFlightListModel()
					.getHotelFlightListResponse();
			// Runs for both empty and filled responses, so the filter bar is refreshed from every
			// reply.
			getListView().showFilterData(resp.getLocaleDepartCity(),
					resp.getPriceSort(),
					resp.getDepartList(),
					resp.getArriveList(),
					resp.getDepartDateList());
			getListView()
					.updateFilterCounts(resp.getArriveLevelNum(), resp.getDepartLevelNum());

			// A count shows only with a keyword and a positive total. For example, a total of 0
			// gives "" rather than "0商品".
			if (!TextUtils.isEmpty(getHotelFlightListModel().getKeyword())) {
				getListView().showTitle(
						(resp.getTotalCnt() > 0) ? resp.getTotalCnt() + "商品"
								: "");
			} else {
				getListView().showTitle("");
			}
		}
	}

	public void setDepartCity(String cityName) {
		if (isViewActive()) {
			getHotelFlightListModel().setStartDate(cityName + "");
		}
	}

	/**
	 * Lazy creation using the inherited requestHandler, which reports back to this presenter.
	 */
	final ProductSearchHotelFlightListModel getHotelFlightListModel() {
		if (listModel == null) {
			if (requestHandler == null) {
				requestHandler = new RequestHandler(this);
			}
			listModel = new ProductSearchHotelFlightListModel(requestHandler);
		}
		return (ProductSearchHotelFlightListModel) listModel;
	}
}
