/*
 * Presenter for the hotel-and-flight product list. start wires the drag and filter-bar callbacks,
 * refreshes the list, requests the first page and shows loading. The public set... methods only
 * write values into the lazily created model. applyFilters and the MyUiCallBack handlers also
 * request again and show loading. Results come back through onHandleData: 12054 logs a page-view
 * event and shows the list, 12058 shows more, and other ids go to the base. updateTitle fills the
 * filter bar, counts and title from the latest response.
 */
package com.dallarel.app.module.search.presenter;

import android.text.TextUtils;

import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.bean.search.SearchFilterDateItem;
import com.dallarel.app.bean.search.SearchFilterDestItem;
import com.dallarel.app.bean.search.SearchFilterPriceItem;
import com.dallarel.app.model.search.ProductSearchHotelFlightListModel;
import com.dallarel.app.module.search.view.PrdListHotelFlightFbViewHolder.OnHotelFlightFilterClickedListener;
import com.dallarel.app.module.search.view.ProductListHotelFlightFragment;
import com.dallarel.app.response.ProductSearchHotelFlightListResponse;
import com.dallarel.util.UmengUtil;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;

public class ProductListHFPresenter extends
		ProductListBasePresenter<ProductListHotelFlightFragment> {
	private MyUiCallBack uiCallBack = new MyUiCallBack(
			this);

	/**
	 * The model and its handler are created before the callbacks reach the view, so dragCallBack
	 * finds listModel set when the list fires it.
	 */
	@Override
	public void start() {
		if (isViewAttached()) {
			getHotelFlightListModel();

			getListView().setListCallBack(dragCallBack);
			getListView().setUiCallBack(uiCallBack);

			getListView().refreshList();

			getHotelFlightListModel().requestItems();

			getListView().showLoading();
		}

	}

	/**
	 * Stores the value as the model's sort type, not its keyword, and sends no request. A later
	 * requestItems, for example through applyFilters, picks it up.
	 */
	public void setKeyword(String keyword) {
		if (isViewActive()) {
			getHotelFlightListModel().setSortType(keyword);
		}
	}

	/**
	 * The city name becomes the model's keyword, which also decides in updateTitle whether a count
	 * title is shown.
	 */
	public void setArriveCity(String cityName) {
		if (isViewActive()) {
			getHotelFlightListModel().setKeyword(cityName);
		}
	}

	/**
	 * date + "" turns a null date into the string "null" rather than passing null to setEndDate.
	 */
	public void setDepartDate(String date) {
		if (isViewActive()) {
			getHotelFlightListModel().setEndDate(date + "");
		}
	}

	/**
	 * Sets the keyword, and clears start date, end date and flight dates only when their flags are
	 * true. It always clears the city info, then requests and shows loading. For example,
	 * applyFilters("x", true, false, false) keeps the end date and flight dates but drops the
	 * start date and city info.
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
			// The page-view event is logged only while the view is active; showListData makes its
			// own active check.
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
		// The filter bar and level counts are refreshed from the response each time. The count
		// title needs both a non-empty keyword and a positive total: a set keyword with a total of
		// 0 gives "", and a total of 12 gives "12商品".
		if (isViewActive()) {
			ProductSearchHotelFlightListResponse resp = getHotelFlightListModel()
					.getHotelFlightListResponse();
			getListView().showFilterData(resp.getLocaleDepartCity(),
					resp.getPriceSort(),
					resp.getDepartList(),
					resp.getArriveList(),
					resp.getDepartDateList());
			getListView()
					.updateFilterCounts(resp.getArriveLevelNum(), resp.getDepartLevelNum());

			if (!TextUtils.isEmpty(getHotelFlightListModel().getKeyword())) {
				getListView().showTitle(
						(resp.getTotalCnt() > 0) ? resp.getTotalCnt() + "商品"
								: "");
			} else {
				getListView().showTitle("");
			}
		}
	}

	/**
	 * Writes into the model's start date; as with setDepartDate, a null name becomes the string
	 * "null".
	 */
	public void setDepartCity(String cityName) {
		if (isViewActive()) {
			getHotelFlightListModel().setStartDate(cityName + "");
		}
	}

	/**
	 * Builds the model on first use with the inherited requestHandler, created once with this
	 * presenter as receiver.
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

	/**
	 * Each handler first checks that the view is active. It then closes the filter panel, updates
	 * the view's selection, writes model fields, requests again and shows loading.
	 */
	public static class MyUiCallBack implements
			OnHotelFlightFilterClickedListener {

		final ProductListHFPresenter presenter;

		public MyUiCallBack(ProductListHFPresenter presenter) {
			this.presenter = presenter;
		}

		/**
		 * The selected item's id goes into the model's end date, and a click event is logged.
		 */
		@Override
		public void onOriginDestSelected(SearchFilterDestItem item) {
			if (presenter.isViewActive()) {

				presenter.getListView().hideFilterPanel();
				presenter.getListView().onOriginSelected(item);
				presenter.getHotelFlightListModel().setEndDate(item.getId());

				presenter.getHotelFlightListModel().requestItems();
				presenter.getListView().showLoading();

				UmengUtil.trackEvent(presenter.getListView().getActivity(),
						"ProductListDepartClicked_cfh");
			}

		}

		/**
		 * The item's id goes into the model's start date; no analytics event is logged here.
		 */
		@Override
		public void onDestinationDestSelected(SearchFilterDestItem item) {
			if (presenter.isViewActive()) {

				presenter.getListView().hideFilterPanel();
				presenter.getListView().onDestinationSelected(item);
				presenter.getHotelFlightListModel().setStartDate(item.getId());

				presenter.getHotelFlightListModel().requestItems();
				presenter.getListView().showLoading();
			}
		}

		/**
		 * Acts only on a non-null item whose data is a SearchFilterPriceItem. Type 1 puts the
		 * value into city name and clears flight-from, type 2 does the reverse and type 0 clears
		 * both. Any other type leaves both as they were but still requests again.
		 */
		@Override
		public void onOriginBeanSelected(FilterBarItemBean item) {
			if (presenter.isViewActive() && item != null
					&& item.getFilterItemData() != null
					&& item.getFilterItemData() instanceof SearchFilterPriceItem) {

				presenter.getListView().hideFilterPanel();
				SearchFilterPriceItem priceItem = (SearchFilterPriceItem) item
						.getFilterItemData();

				presenter.getListView().showCheckIn(priceItem.getPriceShowKey());

				if (priceItem.getType() == 1) {
					presenter.getHotelFlightListModel().setFlightFrom("");
					presenter.getHotelFlightListModel().setCityName(
							priceItem.getVal());
				} else if (priceItem.getType() == 2) {
					presenter.getHotelFlightListModel().setFlightFrom(
							priceItem.getVal());
					presenter.getHotelFlightListModel().setCityName("");
				} else if (priceItem.getType() == 0) {
					presenter.getHotelFlightListModel().setFlightFrom("");
					presenter.getHotelFlightListModel().setCityName("");
				}
				presenter.getHotelFlightListModel().requestItems();
				presenter.getListView().showLoading();

				UmengUtil.trackEvent(presenter.getListView().getActivity(),
						"ProductListPriceClicked_cfh");
			}
		}

		/**
		 * Accepts only SearchFilterDateItem data. Its start date goes into flight-to and its end
		 * date into flight-date before the new request.
		 */
		@Override
		public void onDestinationBeanSelected(FilterBarItemBean item) {
			if (presenter.isViewActive() && item != null
					&& item.getFilterItemData() != null
					&& item.getFilterItemData() instanceof SearchFilterDateItem) {

				presenter.getListView().hideFilterPanel();
				SearchFilterDateItem datetItem = (SearchFilterDateItem) item
						.getFilterItemData();
				presenter.getListView().showCheckOut(datetItem.getDepartTimeShowKey());
				presenter.getHotelFlightListModel().setFlightTo(
						datetItem.getStartDate());
				presenter.getHotelFlightListModel().setFlightDate(
						datetItem.getEndDate());
				presenter.getHotelFlightListModel().requestItems();
				presenter.getListView().showLoading();

				UmengUtil.trackEvent(presenter.getListView().getActivity(),
						"ProductListDepartTClicked_cfh");
			}
		}

	}
}
