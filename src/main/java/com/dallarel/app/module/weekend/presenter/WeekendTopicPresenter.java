/*
 * Drives the weekend topic screen: loadData binds the UI callback, prepares the adapter, shows
 * loading and asks a lazily built model to request items for the view's topic id. Results come
 * back through onHandleData, which refreshes or appends products depending on the proxy id, and
 * failures come back through onHandleErr. The nested callback routes pull-to-refresh, load-more
 * and nav bar presses to the same model and view. The model field is only set by getModel, so
 * loadData must run before the callback or the load-more branch read it directly.
 */
package com.dallarel.app.module.weekend.presenter;

import android.view.View;

import com.dallarel.app.model.weekend.WeekendSpecialTopicModel;
import com.dallarel.app.module.weekend.view.IWeekendSpecialTopicView;
import com.dallarel.app.response.ProductListResponse;
import com.dallarel.app.widget.CommonNavBar;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.util.ToastUtil;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

public class WeekendTopicPresenter extends TornerexMvpBasePresenter<IWeekendSpecialTopicView> implements IDataReceiver {
	/**
	 * Created with the presenter and handed to the view in loadData; it keeps a back reference so
	 * its handlers can reach the view and the model.
	 */
	private WeekendTopicUiCallBack uiCallBack = new WeekendTopicUiCallBack(this);
	private RequestHandler requestHandler;
	
	WeekendSpecialTopicModel model;
	
	@Override
	public void onHandleData(AbstractProxyId proxyid) {
		// Responses that arrive after the view has detached are dropped.
		if(!isViewAttached()) return;
		switch(proxyid.getValue()) {
		// load more
		case 12051:
			// Reads the field directly instead of calling getModel, which relies on loadData
			// having already built the model.
			ProductListResponse moreResponse = (ProductListResponse)model.getResponse();
			// The model's isLoading() value is what the view receives as its hasMore flag.
			getView().appendProducts(moreResponse.getProducts(), model.isLoading());
			break;
		// refresh
		case 12050:
			// The loading view is hidden even when the refresh response is null, and the load-more
			// footer is reset either way, to whether more pages remain.
			getView().hideLoading();
			ProductListResponse response = (ProductListResponse)getModel().getResponse();
			if(response != null) {
				getView().refreshProducts(response.getProducts(), getModel().isLoading());
			}
			
			getView().finishLoadMore(getModel().isLoading());
			break;
		}
	}

	@Override
	public void onHandleErr(AbstractProxyId proxyid, int error,
			String errorMsg) {
		// The load-more footer is reset either way, to whether more pages remain.
		if(isViewAttached()) getView().finishLoadMore(getModel().isLoading());
		if(!isViewAttached()) return;
		// Error code 2002 shows the empty state; any other code is shown as a toast together with
		// its message.
		switch(error) {
		case 2002:
			getView().showEmptyView();
			break;
		default:
			ToastUtil.showAppToastWithCode(error, errorMsg);
			break;
		}
	}

	@Override
	public void onPreHandleData(AbstractProxyId proxyid, int errorID,
			String errorMsg) {
		
	}
	
	/**
	 * Does nothing when no view is attached, so the model is not created then. The topic id is
	 * copied from the view into the model before requestItems is called.
	 */
	public void loadData() {
		if(isViewAttached()) {
			getView().bindCallBack(this.uiCallBack);
			getView().initAdapter();
			
			getView().showLoading();
			
			getModel().setTopicId(getView().getTopicId());
			getModel().requestItems();
		}
		
		
	}
	
	/**
	 * Builds the request handler first, with this presenter as its receiver, because the model is
	 * constructed with it; later calls return the same model.
	 */
	private WeekendSpecialTopicModel getModel() {
		if(requestHandler == null) {
			requestHandler = new RequestHandler(this);
		}
		
		if(model == null) {
			model = new WeekendSpecialTopicModel(requestHandler);
		}
		
		return model;
	}

	/**
	 * Static nested class with an explicit presenter reference, so one object can serve as the
	 * listener for both the nav bar and the list view.
	 */
	public static class WeekendTopicUiCallBack implements CommonNavBar.NavBarClickListener, TornerexDragableListView.DragableListViewCallBack {
		final WeekendTopicPresenter presenter;

		public WeekendTopicUiCallBack(WeekendTopicPresenter presenter) {
			super();
			this.presenter = presenter;
		}

		@Override
		public void onRefresh() {
			// Uses the model field, which loadData has already built through getModel.
			if(this.presenter.isViewAttached()) {
				this.presenter.model.requestItems();
			}
		}

		@Override
		public void onRequestMore() {
			if(this.presenter.isViewAttached()) {
				this.presenter.model.onStop();
			}
		}

		@Override
		public void onTitleClick(View v) {
		}

		@Override
		public void onLeftButtonClick(View v) {
			// The nav bar's left button is forwarded to the view, which leaves the screen.
			if(this.presenter.isViewAttached()) {
				this.presenter.getView().onBackClick();
			}
		}

		@Override
		public void onRightButtonClick(View v) {
		}
	}
}
