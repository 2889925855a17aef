package com.dallarel.app.module.search.presenter;

import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.module.search.view.ProductCatesPopUpWindowHolder$PopUpCatesFilterCallBack;
import com.dallarel.widget.SearchEditText;

/**
 * Handles category popup and search box events for ProductSearchListPresenter.
 */
public class ProductSearchListPresenter$ProductSearchListUiCallBack implements ProductCatesPopUpWindowHolder$PopUpCatesFilterCallBack, SearchEditText.SearchEditTextListener {
		final ProductSearchListPresenter presenter;

		public ProductSearchListPresenter$ProductSearchListUiCallBack(ProductSearchListPresenter presenter) {
			this.presenter = presenter;
		}

		@Override
		public void onFilterChanged(FilterBarItemBean bean) {
			if (presenter.getView() != null) {
				// The search box takes the bean's value, while the search type takes the code from
				// getCategoryCode.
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
			// Unlike onCategorySelected, this does not check the view, so getView() must be
			// non-null when search is called.
			presenter.getView().updateKeyword(text);
		}

		@Override
		public void resetSearchResult() {
		}

		public void refreshSearch() {
			refreshSearch();
		}
	}
