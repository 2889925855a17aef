/*
 * Drives a local-play product list fragment: it lazily builds a list model and a top-banner model
 * on one shared RequestHandler, pushes filter, sort, date, region and location choices from the
 * view into the list model, and turns response ids into list, header and title updates. start must
 * run once the view is attached; it wires the drag and UI callbacks, then either shows a
 * location-failure empty view or fires the item request and, if the view shows a banner, the
 * banner request. The nested MyUiCallBack takes filter bar, calendar and guide events and routes
 * them back through the presenter. Analytics events are tagged by the SearchFromTypes fixed at
 * construction.
 */
package com.dallarel.app.module.search.presenter;

import android.text.TextUtils;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.bean.search.LocalPlayHeaderBean;
import com.dallarel.app.bean.search.SearchFilterDestItem;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.model.search.LocalPlayTopBannerModel;
import com.dallarel.app.model.search.ProductSearchLocalListModel;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.search.view.LocalPlayNewUserGuideFragment;
import com.dallarel.app.module.search.view.PrdListLocalFbViewHolder;
import com.dallarel.app.module.search.view.ProductListLocalFragment;
import com.dallarel.app.module.webview.TUrlActionHandler;

import com.dallarel.app.response.ProductSearchLocalListResponse;
import com.dallarel.app.widget.horizontalcalendar.ProductListCalendarWidget;
import com.dallarel.config.ApiConfig;
import com.dallarel.config.AppConfig;
import com.dallarel.util.UmengUtil;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.util.device.DeviceConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ProductListLocalPresenter extends ProductListBasePresenter<ProductListLocalFragment> {
	/**
	 * One callback instance per presenter, handed to the view in start; protected so a subclass
	 * can pass the same one to its own view.
	 */
	protected MyUiCallBack uiCallBack = new MyUiCallBack(this);
	private ProductListLocalFragment.MapButtonClickedListener mapButtonListener;
	private LocalPlayTopBannerModel topBannerModel;
	/**
	 * Fixed at construction; picks which analytics event names are sent and which refer value
	 * getReferParams builds.
	 */
	SearchFromTypes fromType;
	/**
	 * start adds a refer entry to it, and onMapButtonClicked clears and refills it; getReferParams
	 * only returns this map while the view is inactive.
	 */
	Map<String, String> referParams = new HashMap<String, String>();
	/**
	 * Read only in start, so markLocationFailed has to be called before start to replace the
	 * request with the failure empty view.
	 */
	private boolean locationFailed = false;
	private String errorMessage = "";
	/**
	 * Set to 0 after a fallback search and 1 after a normal list display; onHandleData hides the
	 * load-more view only when the previous pass set 1.
	 */
	private int loadState = 0;
	/**
	 * Counts normal list displays; while it is 0 an empty first result is shown as is rather than
	 * triggering the fallback search.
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
			// Called for its side effect of creating the model and RequestHandler before the
			// callbacks are wired; the result is discarded.
			getListModel();
			getListView().setListCallBack(dragCallBack);
			getListView().setUiCallBack(uiCallBack);
			getListView().applyFilterState();
			if (locationFailed) {
				getListView().showEmptyView(R.drawable.icon_empty_search, "定位失败");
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
	 * Creates the banner model on first use; it shares requestHandler with the list model, and
	 * whichever getter runs first creates that handler.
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
	 * Forwards the string to the model's setDate. Like the other setters here it only stores
	 * state, is ignored while the view is inactive, and needs a later requestItems call to affect
	 * results.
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
	 * Shows the calendar, stores the device's current date formatted by dateFormat as the model's
	 * sort order, and grows the header to 84dp; it sends no request.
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
	 * Always stores destId as the city name and always clears the keyword; the three flags clear
	 * region, sort order and area respectively. Then it requests items and shows loading.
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

	/**
	 * The cast holds as long as listModel is the ProductSearchLocalListModel that getModel
	 * creates.
	 */
	protected ProductSearchLocalListModel getListModel() {
		return (ProductSearchLocalListModel) getModel();
	}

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
			ProductSearchLocalListResponse response = getListModel().getLocalListResponse();
			if (response != null) {
				getListView().applySearchFilters(response.getDestList(), response.getCates());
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
				// Fallback case: a non-default category is chosen, the result is empty, and at
				// least one list has already been shown.
				if (isDestChanged()
						&& (getListModel().getItems() == null || getListModel().getItems().size() == 0)
						&& loadCount != 0) {
					loadState = 0;
					String primaryFilter = getListView().getFilterPrimary();
					String secondLabel = getListView().getFilterSecondary();
					// The message is built from the current primary and secondary filter labels.
					// The category is then reset to the default in both view and model, and
					// searchAll is run, whose response comes back through this same case.
					errorMessage = "抱歉，目的地" + primaryFilter + "下没有" + secondLabel + "商品\n请查看" + primaryFilter + "的全部玩乐";
					getListView().showEmptyTitle(errorMessage);
					getListView().setCateFilter(getListView().getDefaultCateName());
					getListModel().setArea(getListView().getDefaultCateName());
					getListModel().searchAll();
				} else {
					// hideMoreView runs only if the previous pass displayed a list, not right
					// after a fallback search.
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
		// Refreshing the header here lets a banner that arrived before the list be shown, because
		// updateHeader waits for a list response.
		super.showListData();
		updateHeader();
	}

	private void updateHeader() {
		// Calling getTopBannerModel here creates the banner model if it does not exist yet, so
		// that check is always true.
		if (isViewAttached() && getListModel().getResponse() != null && getTopBannerModel() != null) {
			LocalPlayHeaderBean bean = getTopBannerModel().getHeaderBean();
			// The header is shown only when the bean has a non-empty banner list or at least one
			// of the two icons.
			if (bean == null || ((bean.getBannerList() == null || bean.getBannerList().size() == 0 )
					&& ( bean.getLeftIcon() == null && bean.getRightIcon() == null))) {
				// nothing to show
			} else {
				getListView().showBannerHeader(bean);
			}
		}
	}

	/**
	 * True when the secondary filter label differs from the view's default category name;
	 * getDefaultCateName must not return null, since equals is called on it.
	 */
	private boolean isDestChanged() {
		if (isViewActive()) {
			String defaultName = getListView().getDefaultCateName();
			String selection = getListView().getFilterSecondary();
			return !defaultName.equals(selection);
		}
		return false;
	}

	/**
	 * Sends a source-specific event for three source types and then, for every source, a generic
	 * event carrying getReferParams.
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
	 * Does nothing without a listener. For destination, nearby and home order sources it rewrites
	 * the referParams field before logging, and it then passes the model's current items to the
	 * listener.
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
	 * While the view is active it returns a new map that shadows the field; a category source uses
	 * the view's category name as the refer value, and a source not listed gives an empty map.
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
	 * Static and shared by selectToday and onOrderToggled, so the model always gets dates in the
	 * same year-month-day form.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public interface MyMapUiCallBack {

	}

	/**
	 * Static and holding the presenter explicitly. Most handlers check isViewActive; the URL
	 * openers and showBannerIcon do not, so they need an attached view.
	 */
	public static class MyUiCallBack implements MyMapUiCallBack, LocalPlayNewUserGuideFragment.GuideClickeListener, PrdListLocalFbViewHolder.OnLocalFilterClickedListener, ProductListCalendarWidget.ProductListCalendarClickListener {
		final ProductListLocalPresenter presenter;

		public MyUiCallBack(ProductListLocalPresenter presenter) {
			this.presenter = presenter;
		}

		public void onMapButtonClicked() {
			presenter.onMapButtonClicked();
		}

		@Override
		public void onCitySelected(FilterBarItemBean bean) {
			if (presenter.isViewActive()) {
				presenter.getListView().hideEmptyLayout();
				presenter.getListView().setCateFilter(bean.getTitle());
				presenter.getListModel().setArea(bean.getTitle());
				presenter.getListModel().requestItems();
				presenter.getListView().showLoading();
				presenter.trackFilterClick();
			}
		}

		@Override
		public void onDestSelected(SearchFilterDestItem item) {
			if (presenter.isViewActive()) {
				presenter.getListView().hideEmptyLayout();
				presenter.getListView().setDestIds(item.getId());
				presenter.getListView().onDestItemSelected(item);
				boolean openLooper = false;
				if(item.getDestIds()!=null) {
					openLooper = item.getDestIds().contains(String.valueOf(AppConfig.getCurrentDestId()));
				}
				presenter.getListView().setFilterBarExpanded(openLooper);
				
				// Outside the current destination, a "distance asc" keyword is reset to empty
				// before the new region is requested.
				if(!openLooper){
					if(presenter.getListModel().getKeyword().equals("distance asc")){
						presenter.getListModel().setKeyword("");
					}
				}
				presenter.getListModel().setRegion(item.getId());
				presenter.getListModel().requestItems();
				presenter.getListView().showLoading();
				presenter.trackFilterClick();
				presenter.onDestSelected();
			}
		}

		@Override
		public void onDistanceSelected(FilterBarItemBean bean) {
			if (presenter.isViewActive()) {
				presenter.getListView().hideEmptyLayout();
				presenter.getListView().setSortFilter(bean.getTitle());
				presenter.getListModel().setKeyword(bean.getValue());
				presenter.getListModel().requestItems();
				presenter.getListView().showLoading();
				presenter.trackSortClick();
			}
		}

		@Override
		public void onOrderToggled(boolean isToday) {
			if (presenter.isViewActive()) {
				presenter.onDateClicked();
				presenter.getListView().hideEmptyLayout();
				// track order now flag
				if (presenter.fromType == SearchFromTypes.FROM_DEST_SEARCH) {
					UmengUtil.trackEvent(presenter.getListView().getActivity(), "ProductListDateButtonClicked_td");
				}else if (presenter.fromType == SearchFromTypes.FROM_GLOBAL) {
					UmengUtil.trackEvent(presenter.getListView().getActivity(), "ProductListDateButtonClicked_sr");
				} else if (presenter.fromType == SearchFromTypes.FROM_NEARBY) {
					UmengUtil.trackEvent(presenter.getListView().getActivity(), "ProductListDateButtonClicked_nearby");
				}
				UmengUtil.trackEventWithParams(presenter.getListView().getActivity(), "ProductListDateButtonClicked",
						presenter.getReferParams());
				// track end

				if (isToday) {
					presenter.getListView().showCalendar();
					Date date = new Date();
					presenter.getListModel().setSortOrder(ProductListLocalPresenter.dateFormat.format(date));
					presenter.getListView().setSavedTitle(ProductListLocalPresenter.dateFormat.format(date));
					presenter.getListView().showLoading();
					presenter.getListView().setHeaderHeight(DeviceConfig.dpToPx(84));
					presenter.getListModel().requestItems();
				} else {
					presenter.getListView().hideCalendar();
					presenter.getListView().setSavedTitle("");
					presenter.getListModel().setSortOrder("");
					presenter.getListView().setHeaderHeight(DeviceConfig.dpToPx(40));
					presenter.getListModel().requestItems();
					presenter.getListView().showLoading();
				}
			}
		}

		@Override
		public void onFilterTapped() {
			if (presenter.isViewActive()) {
				presenter.getListView().resetListPosition();
			}
		}

		@Override
		public void onAnimationStart() {
			if (presenter.isViewActive()) {
				presenter.getListView().resetLoadingState();
			}
		}

		@Override
		public void onItemClicked(String item) {
			if (presenter.isViewActive()) {
				presenter.getListModel().setSortOrder(item);
				presenter.getListModel().requestItems();
				presenter.getListView().showLoading();
			}
		}

		public void openGuideUrl(String url, String title) {
			openReferUrl(url, title);
			
		}

		public void openFilterUrl(String url, String title) {
			openReferUrl(url, title);
		}

		public void openCalendarUrl(String url, String title) {
			openReferUrl(url, title);
		}

		/**
		 * All three URL openers end here with the same ClickReferData and -1; there is no view
		 * check, so getListView must be non-null.
		 */
		private void openReferUrl(String url, String title) {
			ClickReferData referData = new ClickReferData(230, "", "");
			TUrlActionHandler.handleUrl(presenter.getListView().getActivity(), url, title, referData, -1);
		}

		public void showBannerIcon() {
			// The consumeLocalPlayFlag call runs last, only after the header bean and its left
			// icon are known to exist.
			if (presenter.isViewAttached() && presenter.getTopBannerModel()!= null &&
					presenter.getTopBannerModel().getHeaderBean() != null && 
					presenter.getTopBannerModel().getHeaderBean().getLeftIcon() != null
					&& AppConfig.consumeLocalPlayFlag()) {
				
				String url = ApiConfig.getPicUrl(presenter.getTopBannerModel().getHeaderBean().getLeftIcon().getPicDomain(), 
						presenter.getTopBannerModel().getHeaderBean().getLeftIcon().getPicUrl());
				final int LEFT_MARGIN = 10;
				// The guide sits 303/750 of the screen width down plus 10dp; on a 750px-wide
				// screen that is 303px plus dpToPx(10).
				int top = (int) (DeviceConfig.getScreenWidth() * 303f /750f) + DeviceConfig.dpToPx(10);
				presenter.getListView().showUserGuide(top, DeviceConfig.dpToPx(LEFT_MARGIN),
						url);
			}
		}

		@Override
		public void onGuideClicked() {
			if (presenter.isViewAttached()) {
				presenter.getListView().hideUserGuide();
			}
		}
	}
}
