/*
 * Fetches a list of destinations for the attached view's coordinates and sends the result, or an
 * error, back to that view. requestDestList copies latitude and longitude from the view into a
 * WeekendModel, shows loading and starts the request. The model's RequestHandler is built with
 * this presenter as its receiver, so the reply comes back through the IDataReceiver callbacks
 * below.
 */
package com.dallarel.app.module.surrounding.presenter;

import com.dallarel.app.model.surrounding.WeekendModel;
import com.dallarel.app.module.surrounding.view.IWeekendToGoDestView;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

public class WeekendToGoDestPresenter extends TornerexMvpBasePresenter<IWeekendToGoDestView> implements IDataReceiver {
	
	WeekendModel model;
	private RequestHandler requestHandler;
	
	private TornerexDragableListView.DragableListViewCallBack listCallback = new TornerexDragableListView.DragableListViewCallBack() {
		
		@Override
		public void onRequestMore() {
			model.onStop();
		}
		
		@Override
		public void onRefresh() {
			model.requestItems();
		}
	};

	public WeekendToGoDestPresenter() {
		
	}

	public void requestDestList() {
		// With no view attached the method returns before any request is sent.
		if (!isViewAttached()) return;
		
		getModel().setLocation(getView().getLat(), getView().getLng());
		getView().showLoading();
		getModel().requestItems();
	}
	
	@Override
	public void onHandleData(AbstractProxyId id) {
		if (!isViewAttached()) return;
		
		switch (id.getValue()){
		case 13030:
			getView().showDests(model.getToGoData().getDestList());
			break;
		}
		
	}
	
	

	@Override
	public void onHandleErr(AbstractProxyId id, int statusCode, String errInfo) {
		if (isViewAttached()) getView().showError();
	}

	@Override
	public void onPreHandleData(AbstractProxyId id, int statusCode, String errInfo) {
		
	}
	
	/**
	 * The handler and model are built once, on first use; the model field stays null until this
	 * runs, and onHandleData reads that field directly.
	 */
	private WeekendModel getModel() {
		if (requestHandler == null) requestHandler = new RequestHandler(this);
		if (model == null) model = new WeekendModel(requestHandler);
		return model;
	}
}
