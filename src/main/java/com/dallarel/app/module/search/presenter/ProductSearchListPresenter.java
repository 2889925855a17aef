/*
 * Presents the product search activity. bindUiCallBack hands the view a callback that turns a
 * category picked from a popup into search box text plus a numeric search type, and passes
 * submitted text to updateKeyword. refreshSearch opens that category popup under the search box,
 * and the pick comes back through onFilterChanged.
 */
package com.dallarel.app.module.search.presenter;

import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.module.search.view.ProductCatesPopUpWindowHolder;
import com.dallarel.app.module.search.view.ProductCatesPopUpWindowHolder.PopUpCatesFilterCallBack;
import com.dallarel.app.module.search.view.ProductSearchListActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.widget.SearchEditText;

public class ProductSearchListPresenter extends TornerexMvpBasePresenter<ProductSearchListActivity> {
	private ProductSearchListUiCallBack uiCallBack = new ProductSearchListUiCallBack(this);

	@Override
	public void attachView(ProductSearchListActivity view) {
		super.attachView(view);
	}

	/**
	 * Does nothing when no view is attached, so it has to be called after attachView.
	 */
	public void bindUiCallBack() {
		if (getView() != null) {
			getView().setUiCallBack(uiCallBack);
		}
	}

	/**
	 * Maps the four known titles to 0 through 3, for example "出行必备" gives 2; any other title also
	 * gives 0. A null title throws, because Java switches on strings call hashCode.
	 */
	int getCategoryCode(FilterBarItemBean bean) {
		int result = 0;
		switch (bean.getTitle()) {
			case "全部":
				result = 0;
				break;
			case "机酒套餐":
				result = 1;
				break;
			case "出行必备":
				result = 2;
				break;
			case "当地玩乐":
				result = 3;
				break;
		}
		return result;
	}

	public static class ProductSearchListUiCallBack implements PopUpCatesFilterCallBack, SearchEditText.SearchEditTextListener {
		final ProductSearchListPresenter presenter;

		public ProductSearchListUiCallBack(ProductSearchListPresenter presenter) {
			this.presenter = presenter;
		}

		@Override
		public void onFilterChanged(FilterBarItemBean bean) {
			if (presenter.getView() != null) {
				presenter.getView().setSearchBoxText(bean.getValue());
				presenter.getView().setSearchType(presenter.getCategoryCode(bean));
			}
		}

		@Override
		public void onTextChanged(String text) {

		}

		@Override
		public void onEditTextFocus(boolean hasFocus) {

		}

		@Override
		public void search(String text) {
			// Unlike onFilterChanged, this does not check the view, so getView() must be
			// non-null when search is called.
			presenter.getView().updateKeyword(text);
		}

		@Override
		public void resetSearchResult() {
		}

		/**
		 * A tap on the search box, which shows the chosen category: the categories drop down below it
		 * and the one picked comes back to onFilterChanged.
		 */
		public void refreshSearch() {
			ProductCatesPopUpWindowHolder holder = new ProductCatesPopUpWindowHolder();
			holder.setFilterCallBack(this);
			holder.setCateItems(FilterBarItemBean.getPopSearchCateItems());
			// Uses findViewById on the activity, so a view must be attached; the popup is anchored
			// to the search box layout with offset 0.
			holder.showPopUp(presenter.getView().findViewById(R.id.search_box_ly), 0);
		}
	}
}
