/*
 * Drives a travel-essentials product list fragment: it lazily creates its list model on a
 * RequestHandler built with itself, forwards dest, category and keyword choices into the model,
 * and handles response id 12055 for list results and 12059 for more results. When a chosen
 * category comes back empty after the first load, it shows a message, resets the category to all
 * and searches again. The nested MyUiCallBack handles destination and category picks from the
 * filter bar; each one clears the empty layout, updates the model, requests again and logs an
 * event.
 */
package com.dallarel.app.module.search.presenter;

import android.text.TextUtils;

import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.bean.search.SearchFilterDestItem;
import com.dallarel.app.model.search.ProductSearchTravelEssListModel;
import com.dallarel.app.module.search.view.PrdListTravelEssFbViewHolder;
import com.dallarel.app.module.search.view.ProductListTravelEssentionalFragment;
import com.dallarel.app.response.ProductSearchTravelEssListResponse;
import com.dallarel.util.UmengUtil;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

public class ProductListTravelEssPresenter extends ProductListBasePresenter<ProductListTravelEssentionalFragment> implements IDataReceiver {
	private MyUiCallBack uiCallBack = new MyUiCallBack(this);
	private String errorMessage = "";
	/**
	 * loadState and loadCount play the same roles as in the local presenter: they gate
	 * hideMoreView and the fallback search.
	 */
	private int loadState = 0;
	private int loadCount = 0;

	@Override
	public void start() {
		if (isViewActive() == true) {
			getListModel();
			getListView().setListCallBack(dragCallBack);
			getListView().setUiCallBack(uiCallBack);
			getListView().refreshLayout();
			getListModel().requestItems();
			getListView().showLoading();
		}
	}

	/**
	 * Creates the RequestHandler and model on first use and casts listModel back to the
	 * travel-essentials type.
	 */
	final ProductSearchTravelEssListModel getListModel() {
		if (listModel == null) {
			if (requestHandler == null) {
				requestHandler = new RequestHandler(this);
			}
			listModel = new ProductSearchTravelEssListModel(requestHandler);
		}
		return (ProductSearchTravelEssListModel) listModel;
	}

	public void setKeyword(String string) {
		if (isViewActive()) {
			getListModel().setKeyword(string);
		}
	}

	/**
	 * destId is stored as the keyword; changeKeyword clears the region and changeRegion clears the
	 * city before the new request.
	 */
	public void applyFilters(String destId, boolean changeRegion, boolean changeKeyword) {
		if (isViewActive()) {
			getListModel().setKeyword(destId);
			if (changeKeyword) {
				getListModel().clearRegion();
			}
			if (changeRegion) {
				getListModel().clearCity();
			}
			getListModel().requestItems();
			getListView().showLoading();
		}
	}

	public void setDestName(String string) {
		if (isViewActive()) {
			getListModel().setCategory(string);
		}
	}

	public void setCategory(String cate) {
		if (isViewActive()) {
			getListModel().setRegion(cate);
		}
	}

	@Override
	public void updateTitle() {
		if (isViewActive()) {
			ProductSearchTravelEssListResponse response = getListModel().getTravelEssListResponse();
			getListView().bindFilterData(response.getDestList(), response.getCates());
			getListView().setViewMode(response.getDestLevelNum());
			if (!TextUtils.isEmpty(getListModel().getKeyword())) {
				getListView().showTitle(response.getTotalCnt() > 0 ? response.getTotalCnt() + "商品" : "");
			} else {
				getListView().showTitle("");
			}
		}
	}

	@Override
	public void onHandleData(AbstractProxyId id) {
		switch (id.getValue()) {
		case 12055:
			if (isViewActive()) {
				UmengUtil.trackEvent(getListView().getActivity(), "ProductListPV_lm");

				// The fallback runs when the category label is not the all-categories one, the
				// result is empty, and a list has already been shown once.
				if (hasDestSelected()
						&& (getListModel().getItems() == null || getListModel().getItems().size() == 0)
						&& loadCount != 0) {
					loadState = 0;
					String destName = getListView().getSelectedDest();
					String category = getListView().getSelectedCategory();
					// The message uses the selected dest and category labels. Then the label and
					// region are reset and requestTravelEssentials runs, whose response re-enters
					// this case.
					errorMessage = "抱歉，目的地" + destName + "下没有" + category + "商品\n请查看" + destName + "的全部分类";
					getListView().showEmptyTitle(errorMessage);
					getListView().setCateLabel("全部分类");
					getListModel().setRegion("全部");
					getListModel().requestTravelEssentials();
				} else {
					if (loadState != 0) {
						getListView().hideMoreView();
					}
					loadCount ++;	
					loadState = 1;
					showListData();
				}
			}
			break;
		case 12059:
			showMoreData();
			break;
		default:
			super.onHandleData(id);
			break;
		}
	}

	/**
	 * Despite its name, it checks only the selected category label against the all-categories
	 * label.
	 */
	private boolean hasDestSelected() {
		if (isViewActive()) {
			String category = getListView().getSelectedCategory();
			return !"全部分类".equals(category);
		}
		return false;
	}

	public void setDestId(String string) {
		if (isViewActive()) {
			getListModel().setCity(string);
		}
	}

	public static class MyUiCallBack implements PrdListTravelEssFbViewHolder.OnEssentionalFilterClickedListener {
		final ProductListTravelEssPresenter presenter;

		public MyUiCallBack(ProductListTravelEssPresenter presenter) {
			this.presenter = presenter;
		}

		@Override
		public void onDestSelected(SearchFilterDestItem item) {
			if (presenter.isViewActive()) {
				presenter.getListView().hideEmptyLayout();
				presenter.getListView().setDestIds(item.getId());
				presenter.getListView().onDestItemSelected(item);
				presenter.getListModel().setCity(item.getId());
				presenter.getListModel().requestItems();
				presenter.getListView().showLoading();
			
				UmengUtil.trackEvent(presenter.getListView().getActivity(), "ProductListDestClicked_lm");
			}
		}

		@Override
		public void onBeanSelected(FilterBarItemBean bean) {
			if (presenter.isViewActive()) {
				presenter.getListView().hideEmptyLayout();
				presenter.getListView().setCateLabel(bean.getShowEssTitleStr());
				presenter.getListView().resetFilter();
				presenter.getListModel().setRegion(bean.getTitle());
				presenter.getListModel().requestItems();
				presenter.getListView().showLoading();
			
				UmengUtil.trackEvent(presenter.getListView().getActivity(), "ProductListFilterButtonClicked_lm");
			}
		}
	}
}
