package com.dallarel.app.module.search.presenter;

import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.bean.search.SearchFilterDestItem;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.search.view.LocalPlayNewUserGuideFragment;
import com.dallarel.app.module.search.view.PrdListLocalFbViewHolder;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.widget.horizontalcalendar.ProductListCalendarWidget;
import com.dallarel.config.ApiConfig;
import com.dallarel.config.AppConfig;
import com.dallarel.util.UmengUtil;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.Date;

/**
 * Routes filter bar, calendar and guide events to the presenter. Most handlers do nothing unless
 * the view is available.
 */
public class ProductListLocalPresenter$MyUiCallBack implements ProductListLocalPresenter$MyMapUiCallBack, LocalPlayNewUserGuideFragment.GuideClickeListener, PrdListLocalFbViewHolder.OnLocalFilterClickedListener, ProductListCalendarWidget.ProductListCalendarClickListener {
		final ProductListLocalPresenter presenter;

		public ProductListLocalPresenter$MyUiCallBack(ProductListLocalPresenter presenter) {
			this.presenter = presenter;
		}

		public void onMapButtonClicked() {
			presenter.onMapButtonClicked();
		}

		@Override
		public void onCitySelected(FilterBarItemBean bean) {
			if (presenter.isViewActive()) {
				presenter.getListView().hideEmptyLayout();
				// The label and the model area both take the item title, so the view and the
				// request stay in step.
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
				// The filter bar expands only when the item's dest ids contain the current dest id
				// as a string.
				boolean openLooper = false;
				if(item.getDestIds()!=null) {
					openLooper = item.getDestIds().contains(String.valueOf(AppConfig.getCurrentDestId()));
				}
				presenter.getListView().setFilterBarExpanded(openLooper);
				
				// Distance sorting is kept only when the current destination is among the item's
				// ids; otherwise the sort is cleared. getKeyword() must not be null here.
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
				// The label uses the bean's title, but the sort uses its value.
				presenter.getListModel().setKeyword(bean.getValue());
				presenter.getListModel().requestItems();
				presenter.getListView().showLoading();
				presenter.trackSortClick();
			}
		}

		@Override
		public void onOrderToggled(boolean isToday) {
			if (presenter.isViewActive()) {
				// The subclass hook runs before tracking and before any filter change.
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

		/**
		 * A calendar day click makes the item string the model's sort order.
		 */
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
		 * Every URL opened from the guide, filter or calendar carries the same refer data and the
		 * same last argument, -1.
		 */
		private void openReferUrl(String url, String title) {
			ClickReferData referData = new ClickReferData(230, "", "");
			TUrlActionHandler.handleUrl(presenter.getListView().getActivity(), url, title, referData, -1);
		}

		public void showBannerIcon() {
			// consumeLocalPlayFlag() is checked last, so it is consumed only once a left icon
			// exists.
			if (presenter.isViewAttached() && presenter.getTopBannerModel()!= null &&
					presenter.getTopBannerModel().getHeaderBean() != null && 
					presenter.getTopBannerModel().getHeaderBean().getLeftIcon() != null
					&& AppConfig.consumeLocalPlayFlag()) {
				
				String url = ApiConfig.getPicUrl(presenter.getTopBannerModel().getHeaderBean().getLeftIcon().getPicDomain(), 
						presenter.getTopBannerModel().getHeaderBean().getLeftIcon().getPicUrl());
				final int LEFT_MARGIN = 10;
				// Scales the screen width by 303/750 and adds 10dp. For example, 1080px wide gives
				// 1080*303/750 = 436px, plus 10dp.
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
