package com.dallarel.app.module.search.presenter;

import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.bean.search.SearchFilterDateItem;
import com.dallarel.app.bean.search.SearchFilterDestItem;
import com.dallarel.app.bean.search.SearchFilterPriceItem;
import com.dallarel.app.module.search.view.PrdListHotelFlightFbViewHolder$OnHotelFlightFilterClickedListener;
import com.dallarel.util.UmengUtil;

/**
 * Filter bar callbacks. Each selection hides the panel, updates the label, writes model fields and
 * requests the list again.
 */
public class ProductListHFPresenter$MyUiCallBack implements
		PrdListHotelFlightFbViewHolder$OnHotelFlightFilterClickedListener {

	final ProductListHFPresenter presenter;

	public ProductListHFPresenter$MyUiCallBack(ProductListHFPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onOriginDestSelected(SearchFilterDestItem item) {
		// Ignored while the view is inactive, so nothing is sent or tracked.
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

	@Override
	public void onDestinationDestSelected(SearchFilterDestItem item) {
		if (presenter.isViewActive()) {

			presenter.getListView().hideFilterPanel();
			// Unlike the origin handler, this sends no tracking event.
			presenter.getListView().onDestinationSelected(item);
			presenter.getHotelFlightListModel().setStartDate(item.getId());

			presenter.getHotelFlightListModel().requestItems();
			presenter.getListView().showLoading();
		}
	}

	@Override
	public void onOriginBeanSelected(FilterBarItemBean item) {
		// Handles only items whose payload is a SearchFilterPriceItem; any other item is ignored
		// silently.
		if (presenter.isViewActive() && item != null
				&& item.getFilterItemData() != null
				&& item.getFilterItemData() instanceof SearchFilterPriceItem) {

			presenter.getListView().hideFilterPanel();
			SearchFilterPriceItem priceItem = (SearchFilterPriceItem) item
					.getFilterItemData();

			presenter.getListView().showCheckIn(priceItem.getPriceShowKey());

			// Type 1 fills the city name, type 2 fills the flight-from field and 0 clears both.
			// Any other type keeps the previous values but still reloads.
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

	@Override
	public void onDestinationBeanSelected(FilterBarItemBean item) {
		// Handles only a SearchFilterDateItem payload. Its start and end dates are written
		// together before the reload.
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
