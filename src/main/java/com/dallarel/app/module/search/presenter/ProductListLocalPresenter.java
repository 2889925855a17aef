package com.dallarel.app.module.search.presenter;

import android.text.TextUtils;

import com.dallarel.app.bean.search.LocalPlayHeaderBean;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.model.search.LocalPlayTopBannerModel;
import com.dallarel.app.model.search.ProductSearchLocalListModel;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.search.view.ProductListLocalFragment;

import com.dallarel.app.response.ProductSearchLocalListResponse;
import com.dallarel.util.UmengUtil;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.util.device.DeviceConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for the local product list. It pushes filter values into ProductSearchLocalListModel
 * and maps the model's responses onto the fragment.
 */
public class ProductListLocalPresenter extends ProductListBasePresenter<ProductListLocalFragment> {
	/**
	 * One callback instance is handed to the view in start(). It forwards UI events back to this
	 * presenter.
	 */
	protected ProductListLocalPresenter$MyUiCallBack uiCallBack = new ProductListLocalPresenter$MyUiCallBack(this);
	private ProductListLocalFragment.MapButtonClickedListener mapButtonListener;
	private LocalPlayTopBannerModel topBannerModel;
	SearchFromTypes fromType;
	/**
	 * start() and onMapButtonClicked() write to this map. getReferParams() returns it only when no
	 * view is available.
	 */
	Map<String, String> referParams = new HashMap<String, String>();
	/**
	 * Only markLocationFailed() sets this, and nothing here resets it. Once true, start() shows a
	 * guide message instead of requesting anything.
	 */
	private boolean locationFailed = false;
	private String errorMessage = "";
	/**
	 * This is 0 after the empty-result fallback and 1 after a page was shown. A nonzero value
	 * makes the next result hide the load-more footer.
	 */
	private int loadState = 0;
	/**
	 * The empty-result fallback needs this to be nonzero, so the first response is always shown as
	 * it is.
	 */
	private int loadCount = 0;

	public ProductListLocalPresenter(SearchFromTypes searchFromTypes) {
		this.fromType = searchFromTypes;
	}

	@Override
	public void start() {
		if (isViewAttached() == true) {
			if(getListView().isFromHomeOrderAnyTime()){
				referParams.put("refer","边走边订");
			}
			// This creates the model and request handler before any setter below reaches the
			// model.
			getListModel();
			getListView().setListCallBack(dragCallBack);
			getListView().setUiCallBack(uiCallBack);
			getListView().applyFilterState();
			// After a location failure, both the item request and the banner request are skipped.
			if (locationFailed) {
				getListView().showEmptyView(2130837790, "定位失败");
			} else {
				getListModel().requestItems();
				if (getListView().isBannerShown()) {
					// get top banner info and show it
					getTopBannerModel().requestTopBanner();
				}
				getListView().showLoading();
			}
		}
	}

	/**
	 * The banner model is created lazily and shares requestHandler with the list model, so both
	 * deliver results to this presenter.
	 */
	final LocalPlayTopBannerModel getTopBannerModel() {
		if (topBannerModel == null) {
			if (requestHandler == null) {
				requestHandler = new RequestHandler(this);
			}
			topBannerModel = new LocalPlayTopBannerModel(requestHandler);
		}
		return topBannerModel;
	}

	public void markLocationFailed() {
		this.locationFailed = true;
	}

	/**
	 * These public setters forward to model setters with different names, for example setKeyword
	 * to setDate. Keep each pairing in step when either side changes.
	 */
	public void setKeyword(String str) {
		if (isViewActive()) {
			getListModel().setDate(str);
		}
	}

	public void setMapButtonListener(ProductListLocalFragment.MapButtonClickedListener listener) {
		mapButtonListener = listener;
	}

	public void setDestName(String string) {
		if (isViewActive()) {
			getListModel().setType(string);
		}
	}

	public void setLocation(double lat, double lng) {
		if (isViewActive()) {
			getListModel().setCoordinates(lat, lng);
		}
	}

	/**
	 * Switches the list to today. The date goes into the model's sort order as yyyy-MM-dd, and the
	 * header grows to 84dp for the calendar.
	 */
	public void selectToday() {
		if (isViewActive()) {
			getListView().showCalendar();
			Date date = new Date();
			getListModel().setSortOrder(dateFormat.format(date));
			getListView().setHeaderHeight(DeviceConfig.dpToPx(84));
		}
	}

	public void setFilterValue(String string) {
		if (isViewActive()) {
			getListModel().setArea(string);
		}
	}

	public void setDestId(String string) {
		if (isViewActive()) {
			getListModel().setCityName(string);
		}
	}

	/**
	 * The city is always set and the keyword always cleared. The flags clear region, sort order
	 * and area respectively, and a new request follows.
	 */
	public void applyFilters(String destId, boolean clearRegion, boolean clearKeyword, boolean clearFilterValue) {
		if (isViewActive()) {
			getListModel().setCityName(destId);
			if (clearRegion) {
				getListModel().clearRegion();
			}
			if (clearKeyword) {
				getListModel().clearSortOrder();
			}
			if (clearFilterValue) {
				getListModel().clearArea();
			}
			getListModel().clearKeyword();
			getListModel().requestItems();
			getListView().showLoading();
		}
	}

	public void setCategory(String destId) {
		if (isViewActive()) {
			getListModel().setRegion(destId);
		}
	}

	protected ProductSearchLocalListModel getListModel() {
		return (ProductSearchLocalListModel) getModel();
	}

	/**
	 * Builds the model lazily. getListModel() casts this result, so an override must return a
	 * ProductSearchLocalListModel.
	 */
	protected AbstractListModel getModel() {
		if (listModel == null) {
			if (requestHandler == null) {
				requestHandler = new RequestHandler(this);
			}
			listModel = new ProductSearchLocalListModel(requestHandler);
		}
		return listModel;
	}

	@Override
	public void updateTitle() {
		if (isViewActive()) {
			// Without a search response, the title is left unchanged.
			ProductSearchLocalListResponse response = getListModel().getLocalListResponse();
			if (response != null) {
				getListView().applySearchFilters(response.getDestList(), response.getCates());
				// The count is shown only when a city name is set and the total is positive. For
				// example, 12 gives "12商品"; anything else gives an empty string.
				if (!TextUtils.isEmpty(getListModel().getCityName())) {
					getListView().showTitle(response.getTotalCnt() > 0 ? response.getTotalCnt() + "商品" : "");
				} else {
					getListView().showTitle("");
				}
			}
		}
	}

	public void setSortType(String sortType) {
		if (isViewActive()) {
			getListModel().setKeyword(sortType);
		}
	}

	@Override
	public void onHandleData(AbstractProxyId id) {
		switch (id.getValue()) {
		case 12056:
			if (isViewActive()) {
				trackPageView();
				// Fallback runs when a non-default secondary filter returns no items after an
				// earlier load. It shows an error, resets the category to the default and searches
				// everything. loadCount is not incremented on this path.
				if (isDestChanged()
						&& (getListModel().getItems() == null || getListModel().getItems().size() == 0)
						&& loadCount != 0) {
					loadState = 0;
					String primaryFilter = getListView().getFilterPrimary();
					String secondLabel = getListView().getFilterSecondary();
					errorMessage = "抱歉，目的地" + primaryFilter + "下没有" + secondLabel + "商品\n请查看" + primaryFilter + "的全部玩乐";
					getListView().showEmptyTitle(errorMessage);
					getListView().setCateFilter(getListView().getDefaultCateName());
					getListModel().setArea(getListView().getDefaultCateName());
					getListModel().searchAll();
				} else {
					// A result arriving after a displayed page hides the load-more footer.
					if (loadState != 0) {
						getListView().hideMoreView();
					}
					loadCount ++;
					loadState = 1;
					showListData();
				}
				break;
			}
			// falls through
		case 12060:
			showMoreData();
			break;
		case 12072:
			updateHeader();
			break;
		default:
			super.onHandleData(id);
			break;
		}
	}

	@Override
	protected void showListData() {
		super.showListData();
		updateHeader();
	}

	private void updateHeader() {
		// A list response is required. getTopBannerModel() creates the model if needed, so it
		// never returns null.
		if (isViewAttached() && getListModel().getResponse() != null && getTopBannerModel() != null) {
			LocalPlayHeaderBean bean = getTopBannerModel().getHeaderBean();
			// The header is skipped when there is no bean, or when the bean has no banners and
			// neither icon.
			if (bean == null || ((bean.getBannerList() == null || bean.getBannerList().size() == 0 )
					&& ( bean.getLeftIcon() == null && bean.getRightIcon() == null))) {
				// nothing to show
			} else {
				getListView().showBannerHeader(bean);
			}
		}
	}

	private boolean isDestChanged() {
		if (isViewActive()) {
			String defaultName = getListView().getDefaultCateName();
			String selection = getListView().getFilterSecondary();
			return !defaultName.equals(selection);
		}
		return false;
	}

	/**
	 * Sends a source-specific event only for dest search, global and nearby. The generic event
	 * with refer params is always sent.
	 */
	private void trackPageView() {
		if (isViewActive()) {
			if (fromType == SearchFromTypes.FROM_DEST_SEARCH) {
				UmengUtil.trackEvent(getListView().getActivity(), "ProductListPV_td");
			} else if (fromType == SearchFromTypes.FROM_GLOBAL) {
				UmengUtil.trackEvent(getListView().getActivity(), "ProductListPV_sr");
			} else if (fromType == SearchFromTypes.FROM_NEARBY) {
				UmengUtil.trackEvent(getListView().getActivity(), "ProductListPV_nearby");
			}

			UmengUtil.trackEventWithParams(getListView().getActivity(), "ProductListPV", getReferParams());
		}
	}

	/**
	 * Each branch overwrites the referParams field. getReferParams() falls back to that field when
	 * no view is available.
	 */
	final void onMapButtonClicked() {
		if (isViewActive()) {
			if (mapButtonListener != null) {
				if(fromType == SearchFromTypes.FROM_DEST_SEARCH || fromType == SearchFromTypes.FROM_DEST_CATEGORY){
					referParams.clear();
					referParams.put("refer", "td");
					UmengUtil.trackEventWithParams(getListView().getActivity(), "ProductListMapButtonClicked", referParams);
					UmengUtil.trackEvent(getListView().getActivity(), "ProductListMapButtonClicked_td");
				}
				if (fromType == SearchFromTypes.FROM_NEARBY) {
					referParams.clear();
					referParams.put("refer", "nearby");
					UmengUtil.trackEvent(getListView().getActivity(), "ProductListMapButtonClicked_nearby");
				}
				if(fromType == SearchFromTypes.FROM_HOME_ORDER_ANY_TIME){
					referParams.clear();
					referParams.put("refer", "边走边订");
					UmengUtil.trackEventWithParams(getListView().getActivity(), "ProductListMapButtonClicked", referParams);
				}
				mapButtonListener.onMapButtonClicked(getModel().getItems());
			}
		}
	}

	protected void onDestSelected() {
	}
	protected void onDateClicked(){}
	
	/**
	 * With a view available, this builds a fresh map with one "refer" entry chosen by fromType, or
	 * an empty map for other types. Otherwise it returns the shared field.
	 */
	final Map<String, String> getReferParams() {
		if (isViewActive()) {
			Map<String, String> referParams = new HashMap<String, String>();
			referParams.clear();
			if (fromType == SearchFromTypes.FROM_DEST_SEARCH) {
				referParams.put("refer", "td");
			} else if (fromType == SearchFromTypes.FROM_GLOBAL) {
				referParams.put("refer", "sr");
			} else if (fromType == SearchFromTypes.FROM_SURROUNDING_SEARCH) {
				referParams.put("refer", "nr");
			} else if (fromType == SearchFromTypes.FROM_DEST_CATEGORY) {
				// For dest category, the refer value is the view's current category name.
				referParams.put("refer", getListView().getCateName());
			} else if (fromType == SearchFromTypes.FROM_HOME_ORDER_ANY_TIME) {
				referParams.put("refer", "边走边订");
			} else if (fromType == SearchFromTypes.FROM_NEARBY) {
				referParams.put("refer", "nearby");
			}
			return referParams;
		}
		return referParams;
	}

	protected void trackFilterClick() {
		if (isViewActive()) {
			if (fromType == SearchFromTypes.FROM_DEST_SEARCH) {
				UmengUtil.trackEvent(getListView().getActivity(), "ProductListFilterButtonClicked_td");
			} else if (fromType == SearchFromTypes.FROM_GLOBAL) {
				UmengUtil.trackEvent(getListView().getActivity(), "ProductListFilterButtonClicked_sr");
			} else if (fromType == SearchFromTypes.FROM_NEARBY) {
				UmengUtil.trackEvent(getListView().getActivity(), "ProductListFilterButtonClicked_nearby");
			}
			UmengUtil.trackEventWithParams(getListView().getActivity(), "ProductListFilterButtonClicked",
					getReferParams());
		}
	}

	protected void trackSortClick() {
		if (isViewActive()) {
			if (fromType == SearchFromTypes.FROM_DEST_SEARCH) {
				UmengUtil.trackEvent(getListView().getActivity(), "ProductListSortButtonClicked_td");
			} else if (fromType == SearchFromTypes.FROM_GLOBAL) {
				UmengUtil.trackEvent(getListView().getActivity(), "ProductListSortButtonClicked_sr");
			} else if (fromType == SearchFromTypes.FROM_NEARBY) {
				UmengUtil.trackEvent(getListView().getActivity(), "ProductListSortButtonClicked_nearby");
			}
			UmengUtil.trackEventWithParams(getListView().getActivity(), "ProductListSortButtonClicked",
					getReferParams());
		}
	}

	/**
	 * This single static SimpleDateFormat is shared with MyUiCallBack. SimpleDateFormat is not
	 * thread-safe, so format only from one thread.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
}
