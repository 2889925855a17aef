/*
 * Shows hotel-and-flight product results with a filter bar whose sections are chosen at creation.
 * newInstance packs the query strings, the show flags as 0/1 ints, the search source and the
 * click-refer data into the arguments, and onCreate unpacks them into fields and rebuilds
 * clickReferData. refreshList pushes the stored ids and queries into the presenter and attaches
 * the filter view. search resets the filter labels and asks the presenter to reapply filters. The
 * presenter reports back through showFilterData, updateFilterCounts and the select methods, all of
 * which work on one lazily built filter holder.
 */
package com.dallarel.app.module.search.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.bean.search.SearchFilterDateItem;
import com.dallarel.app.bean.search.SearchFilterDestItem;
import com.dallarel.app.bean.search.SearchFilterPriceItem;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.search.presenter.ProductListHFPresenter;
import com.dallarel.app.module.search.presenter.ProductListHFPresenter.MyUiCallBack;
import com.dallarel.config.AppConfig;
import com.dallarel.util.UmengUtil;
import com.tornerex.lib.framework.mvp.presenter.MvpPresenter;

import java.util.List;

public class ProductListHotelFlightFragment extends ProductBaseListFragment<ProductListHFPresenter> {

	private boolean isShowArrival = false;

	private String arrivalDestId = "";

	private String querys = "";

	private String extraQuery = "";

	private boolean showDestFilter = false;

	private String departCityId = "";

	private boolean showDateFilter = false;

	private boolean showPriceFilter = false;

	private boolean showCommonItem = false;

	private SearchFromTypes searchFromType;

	private MyUiCallBack uiCallBack;
	private PrdListBaseFbViewHolder filterView;
	
	@Override
	protected MvpPresenter createPresenter() {
		return newPresenter();
	}

	public static ProductListHotelFlightFragment newInstance(String querys, boolean isArrivalShow,
			boolean isDestFilterShow, boolean isDateFilterShow,
			boolean isPriceFilterShow, String arrivalDestId, ClickReferData clickrefer,
			SearchFromTypes type, String extraQuery, boolean isShowCommonItem) {
		
		ProductListHotelFlightFragment fragment = new ProductListHotelFlightFragment();
		Bundle bundle = new Bundle();
		bundle.putString("querys", querys);
		// Booleans go in as 1 or 0 ints and are read back in onCreate by comparing with 1.
		bundle.putInt("isshowarrival", isArrivalShow ? 1 : 0);
		bundle.putString("arrival_dest_id", arrivalDestId);
		bundle.putInt("is_show_dest_filter", isDestFilterShow ? 1 : 0);
		bundle.putInt("is_show_date_filter", isDateFilterShow ? 1 : 0);
		bundle.putInt("is_show_price_filter", isPriceFilterShow ? 1 : 0);
		// type must be non-null, since its value is read here.
		bundle.putInt("from_type", type.getValue());
		bundle.putString("extra_query", extraQuery);
		bundle.putInt("arg_show_common_item", isShowCommonItem ? 1 : 0);
		// The refer goes in under the same key either as an int type when that is not -1 or as a
		// string, and onCreate tries the int first and then the string.
		if (clickrefer != null) {
			if (clickrefer.getType() != -1) {
				bundle.putInt(ClickReferData.REFER_CONSTANT, clickrefer.getType());
			}
			else {
				bundle.putString(ClickReferData.REFER_CONSTANT, clickrefer.getRefer());
			}
			
			bundle.putString(ClickReferData.ID1_CONSTANT, clickrefer.getId1());
			bundle.putString(ClickReferData.ID2_CONSTANT, clickrefer.getId2());
		}
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Relies on clickReferData, which onCreate builds whenever arguments exist; newInstance always
	 * sets them. The value becomes id2, labels go back to their default strings and the selected
	 * destinations are cleared before the presenter reapplies the filters.
	 */
	public void search(String value) {
		if (getPresenter() != null) {
			clickReferData.setId2(value);
			defaultEmptyHint = true;
			showDeparture(getString(R.string.search));
			showDestination(getString(R.string.filter_any_dest));
			showCheckIn(getString(R.string.prd_list_type_hotel_checkin_default));
			showCheckOut(getString(R.string.prd_list_type_hotel_checkout_default));
			ensureFilterView().initSelectedDests();
			getPresenter().applyFilters(value, isShowArrival, showDestFilter, showDateFilter);
		}
	}

	public void updateFilterCounts(int all, int selected) {
		ensureFilterView().setFilterCounts(all, selected);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			querys = getArguments().getString("querys");
			// Bundle.getInt returns 0 for a missing key, so an absent flag reads as false.
			isShowArrival = getArguments().getInt("isshowarrival") == 1 ? true : false;
			arrivalDestId = getArguments().getString("arrival_dest_id");
			showDestFilter = getArguments().getInt("is_show_dest_filter") == 1 ? true : false;
			showDateFilter = getArguments().getInt("is_show_date_filter") == 1 ? true : false;
			searchFromType = SearchFromTypes.getSearchFromTypes(getArguments().getInt("from_type"));
			extraQuery = getArguments().getString("extra_query");
			showPriceFilter = getArguments().getInt("is_show_price_filter") == 1 ? true : false;
			showCommonItem = getArguments().getInt("arg_show_common_item") == 1 ? true : false;
			
			// When the refer key holds a string, getInt returns the default -1, so the string
			// branch is reached. With neither an int nor a non-empty string, clickReferData
			// carries only type -1.
			int refertype = getArguments().getInt(ClickReferData.REFER_CONSTANT, -1);
			String id1 = getArguments().getString(ClickReferData.ID1_CONSTANT);
			String id2 = getArguments().getString(ClickReferData.ID2_CONSTANT);
			if (refertype != -1 ) {
				clickReferData = new ClickReferData(refertype, id1, id2);
			}
			else if (!TextUtils.isEmpty(getArguments().getString(ClickReferData.REFER_CONSTANT))) {
				clickReferData = new ClickReferData();
				clickReferData.setType(-1);
				clickReferData.setRefer(getArguments().getString(ClickReferData.REFER_CONSTANT));
				clickReferData.setId1(id1);
				clickReferData.setId2(id2);
			}
			else {
				clickReferData = new ClickReferData();
				clickReferData.setType(-1);
			}
			
			// departCityId stays empty when the current destination id is 0; otherwise it is its
			// decimal text, for example 123 gives "123".
			if (AppConfig.getCurrentDestId() != 0L) {
				departCityId = "" 
					+ AppConfig.getCurrentDestId();
			}
			
		}
		
	}
	
	@Override
	protected void openProduct(Product product) {
		super.openProduct(product);
		// The tracking event is sent after the product page is opened.
		UmengUtil.trackEvent(getActivity(), "ProductListClickOneFromSearch_" + "cfh");
	}

	protected ProductListHFPresenter newPresenter() {
		return new ProductListHFPresenter();
	} 	

	/**
	 * Needs the views from initViews and a presenter. It removes the earlier filter view first, so
	 * repeated calls don't stack views.
	 */
	public void refreshList() {
		if (filterContainer != null && filterContainer.getChildCount() > 0) {
			filterContainer.removeAllViews();
		}
		if (listAdapter != null) {
			// Detail mode 2 is set only when common items are off, and it affects rows created
			// after this call.
			if (!showCommonItem) {
				listAdapter.setDetailMode(2);
			}
		}
		// Passes departCityId, which is empty when there is no current destination.
		getPresenter().setDepartDate(String.valueOf(departCityId));
		
		if (!TextUtils.isEmpty(arrivalDestId)) {
			getPresenter().setDepartCity(String.valueOf(arrivalDestId));
		}
		
		
		ensureFilterView();
		if (!TextUtils.isEmpty(querys)) {
			getPresenter().setArriveCity(querys);
		}
		if (!TextUtils.isEmpty(extraQuery)) {
			getPresenter().setKeyword(extraQuery);
		}

		filterContainer.addView(ensureFilterView().getView(), childLayoutParams);
	}
	
	/**
	 * departDateItem only acts as a switch here. When it is non-null, the first departure entry
	 * whose isContainsDeartCity result for departCityId is non-null gets selected and labelled.
	 * The full filter data is passed on in every case.
	 */
	public void showFilterData(SearchFilterDestItem departDateItem,
			List<SearchFilterPriceItem> priceItems, List<SearchFilterDestItem> departCityList,
			List<SearchFilterDestItem> destItemList, List<SearchFilterDateItem> dateItems) {
		SearchFilterDestItem originItem = null;
		if (departDateItem != null) {
			// Preselect the departure city that matches the current destination id
			for (SearchFilterDestItem item : departCityList) {
				originItem = item.isContainsDeartCity(departCityId);
				if (originItem != null) {
					originItem.setSelected(true);
					break;
				}
			}
			if (originItem != null) {
				showDeparture(originItem.getName());
				ensureFilterView().setDestList(departCityList, originItem);
			}
		}
		ensureFilterView().setFilterData(priceItems, departCityList,
				destItemList, dateItems);
	}

	public void onOriginSelected(SearchFilterDestItem item){
		showDeparture(item.getName());
		ensureFilterView().selectDest(item);
	}
	public void onDestinationSelected(SearchFilterDestItem item) {
		showDestination(item.getName());
		ensureFilterView().selectMatchingDest(item);
	}
	public void hideFilterPanel() {
		ensureFilterView().animateExpand();
	}

	public void setUiCallBack(MyUiCallBack callBack){
		uiCallBack = callBack;
	}
	
	public void showDeparture(String originName) {
		// Null or empty names are ignored, leaving the current label in place; the check-in and
		// check-out setters below behave the same way.
		if (!TextUtils.isEmpty(originName)) {
			ensureFilterView().setDepartureText(originName);
		}
	}
	
	public void showDestination(String destName) {
		if (!TextUtils.isEmpty(destName)) {
			ensureFilterView().setDestinationText(destName);
		}
	}
	
	public void showCheckIn(String checkIn) {
		if (!TextUtils.isEmpty(checkIn)) {
			ensureFilterView().setCheckInText(checkIn);
		}
	}

	public void showCheckOut(String checkOut) {
		if (!TextUtils.isEmpty(checkOut)) {
			ensureFilterView().setCheckOutText(checkOut);
		}
	}
	
		
	/**
	 * The four show flags and uiCallBack are read only when the holder is first built, so
	 * setUiCallBack must run before any method that calls this.
	 */
	private PrdListHotelFlightFbViewHolder ensureFilterView() {
		if (filterView == null) {
			filterView = new PrdListHotelFlightFbViewHolder(
					showDestFilter, isShowArrival, showPriceFilter, showDateFilter);
			((PrdListHotelFlightFbViewHolder) filterView)
				.setFilterClickedListener(uiCallBack); 
		}
		return (PrdListHotelFlightFbViewHolder) filterView;
	}

	
}
