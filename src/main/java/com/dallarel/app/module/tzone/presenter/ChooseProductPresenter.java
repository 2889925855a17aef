/*
 * Runs product searches by keyword through SearchForResultModel and shows the results in the view.
 * The model's RequestHandler reports to a nested static DataReceiver that holds a reference back
 * to this presenter. That receiver reads the model's latest result and more-data flag, pushes them
 * to the view, and passes errors on as text.
 */
package com.dallarel.app.module.tzone.presenter;

import com.dallarel.app.bean.tzone.beans.SearchRecommendResponse;
import com.dallarel.app.model.SearchForResultModel;
import com.dallarel.app.module.tzone.view.ChooseProductUICallback;
import com.dallarel.app.module.tzone.view.ChooseProductView;
import com.tornerex.lib.framework.mvp.presenter.MvpBasePresenter;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

public class ChooseProductPresenter extends MvpBasePresenter<ChooseProductView> implements ChooseProductUICallback {
	
	SearchForResultModel searchModel;
	/**
	 * Set at field initialisation, so it exists before the constructor gives it to the
	 * RequestHandler.
	 */
	private DataReceiver dataReceiver = new DataReceiver(this);
	
	public ChooseProductPresenter() {
		searchModel = new SearchForResultModel(new RequestHandler(dataReceiver));
	}

	public void searchProducts(String keyword, boolean isDelCollection) {
		searchModel.searchRecommendations(keyword, isDelCollection);
	}
	
	public void clearSearch() {
		searchModel.loadMoreRecommendations();
	}
	
	static class DataReceiver implements IDataReceiver {
		final ChooseProductPresenter presenter;
		
		DataReceiver(ChooseProductPresenter presenter) {
			this.presenter = presenter;
		}
		
		@Override
		public void onHandleData(AbstractProxyId id) {
			ChooseProductView view = presenter.getView();
			// Results that arrive after the view is gone are dropped.
			if (view == null) return;
			switch(id.getValue()) {
			case 20019:
				showProducts();
				break;
			case 20020:
				showProducts();
				if (!presenter.searchModel.hasMore()) {
					view.showLoading();
				}
				break;
			}
		}
		
		private void showProducts() {
			// A null result is ignored, leaving the list as it was; otherwise the products are
			// shown together with whether more pages remain.
			SearchRecommendResponse results = presenter.searchModel.getRecommendResult();
			if (results != null) {
				presenter.getView().showProducts(results.getProductList(), presenter.searchModel.hasMore());
			}
		}

		@Override
		public void onHandleErr(AbstractProxyId id, int statusCode, String errInfo) {
			// With no view attached, the error is dropped.
			if (!presenter.isViewAttached()) return;
			ChooseProductView view = presenter.getView();
			view.showError(errInfo);
		}

		@Override
		public void onPreHandleData(AbstractProxyId id, int statusCode,
				String errInfo) {
			
		}
		
	}

}
