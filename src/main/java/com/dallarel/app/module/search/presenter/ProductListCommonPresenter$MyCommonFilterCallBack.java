package com.dallarel.app.module.search.presenter;

import com.dallarel.app.module.search.view.PrdListCommonFbViewHolder;

/**
 * Maps each sort tab to a keyword string on the model and then reloads. The first tab sets the
 * keyword to an empty string.
 */
public class ProductListCommonPresenter$MyCommonFilterCallBack implements
		PrdListCommonFbViewHolder.OnCommonFilterClickedListener {

	final ProductListCommonPresenter presenter;

	public ProductListCommonPresenter$MyCommonFilterCallBack(ProductListCommonPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onFirstTabClicked() {
		// While the view is inactive the click is ignored and the keyword stays unchanged.
		if (presenter.isViewActive()) {
			presenter.getCommonListModel().setKeyword("");
			presenter.reloadList();
		}
	}

	@Override
	public void onPriceDescendingClicked() {
		if (presenter.isViewActive()) {
			presenter.getCommonListModel().setKeyword("price desc");
			presenter.reloadList();
		}
	}

	@Override
	public void onPriceAscendingClicked() {
		if (presenter.isViewActive()) {
			presenter.getCommonListModel().setKeyword("price asc");
			presenter.reloadList();
		}
	}

	@Override
	public void onThirdTabClicked() {
		if (presenter.isViewActive()) {
			presenter.getCommonListModel().setKeyword("popularity desc");
			presenter.reloadList();
		}
	}
}
