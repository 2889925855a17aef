/*
 * Fetches the about content for an IAboutView. loadAbout builds a fresh GetAboutModel on a lazily
 * created RequestHandler whose receiver is this presenter, and the handler then calls back
 * onHandleData or onHandleErr with the request's proxy id. For id 21001 a success passes the
 * model's response to the view. On any failure with a view attached, an error for 21001 is shown
 * first, and then either the empty state or a toast. Nothing reaches the view unless one is
 * attached at callback time.
 */
package com.dallarel.app.module.setting.presenter;

import com.dallarel.app.model.GetAboutModel;
import com.dallarel.app.module.setting.view.IAboutView;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.util.ToastUtil;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

public class AboutPresenter extends TornerexMvpBasePresenter<IAboutView> implements IDataReceiver{

	private RequestHandler requestHandler;
	/**
	 * Replaced on every loadAbout call, so onHandleData reads the response from whichever model
	 * was created last.
	 */
	private GetAboutModel model;
	
	@Override
	public void onHandleData(AbstractProxyId proxyId) {
		switch (proxyId.getValue()) {
		// the about request
		case 21001:
			if(isViewAttached()){
				getView().showAbout(model.getAboutResponse());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onHandleErr(AbstractProxyId proxyId, int errorcode, String detailmsg) {
		if(isViewAttached()){
			switch (proxyId.getValue()) {
			case 21001:
				getView().showError();
				break;

			default:
				break;
			}
			
			// 2002: the response has no content
			if(errorcode == 2002){
				getView().showEmpty();
			}else{
				// Every code other than 2002 goes to the toast with its detail message, and for id
				// 21001 showError has already run just above.
				ToastUtil.showAppToastWithCode(errorcode, detailmsg);
			}
		}
		
	}

	@Override
	public void onPreHandleData(AbstractProxyId proxyId, int errorcode,
			String detailmsg) {
		
	}
	
	public void loadAbout(){
		if(requestHandler == null){
			requestHandler = new RequestHandler(this);
		}
		// A new model per call means each load issues a fresh request while reusing the one
		// handler created above.
		model = new GetAboutModel(requestHandler);
		model.requestAbout();
		// The loading state is set only if a view is attached when loadAbout is called.
		if(isViewAttached()){
			getView().showLoading();
		}
	}
}
