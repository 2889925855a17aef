package com.dallarel.app.module.search.presenter;

import com.dallarel.app.bean.product.FilterBarItemBean;
import com.dallarel.app.module.search.view.ProductSearchListActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;

/**
 * Presenter for the search list screen. It binds a single UI callback to the view.
 */
public class ProductSearchListPresenter extends TornerexMvpBasePresenter<ProductSearchListActivity> {
	private ProductSearchListPresenter$ProductSearchListUiCallBack uiCallBack = new ProductSearchListPresenter$ProductSearchListUiCallBack(this);

	@Override
	public void attachView(ProductSearchListActivity view) {
		super.attachView(view);
	}

	public void bindUiCallBack() {
		if (getView() != null) {
			getView().setUiCallBack(uiCallBack);
		}
	}

	/**
	 * Maps category titles to search-type codes 0 to 3. Any other title gives 0, the same as "全部".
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
}
