package com.dallarel.app.module.me.presenter;

import android.content.Intent;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.model.account.SnsHandleModel;
import com.dallarel.app.module.me.view.IbindSnsView;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.platform.qq.TencentQQ;
import com.dallarel.util.platform.sina.SinaWeibo;
import com.dallarel.util.platform.wx.TencentWX;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

/**
 * Presenter for the screen that lists SNS accounts and binds or unbinds Weibo, QQ and WeChat. It
 * is also the receiver for its own RequestHandler.
 */
public class BindSnsPresenter extends TornerexMvpBasePresenter<IbindSnsView> implements IDataReceiver {
	BindSnsPresenter$BindSnsUiCallBack uiCallBack = new BindSnsPresenter$BindSnsUiCallBack(this);
	SnsHandleModel snsModel;
	
	protected SinaWeibo weibo;
	protected TencentQQ qq;
	protected TencentWX wx;
	
	// 是否正在进行微信登录流程的识别变量
	boolean wxLoginPending = false;
	
	/**
	 * Created on the first initBinding call and reused after that, so every SnsHandleModel built
	 * later shares it.
	 */
	RequestHandler requestHandler; 
	
	/**
	 * Does nothing when no view is attached. Each call builds a new model and new platform helpers
	 * for the current host activity. All three helpers report back to the same uiCallBack.
	 */
	public void initBinding() {
		if (isViewAttached()) {
			getView().setUiCallBack(uiCallBack);
			getView().refreshSnsList();
			
			if (requestHandler == null) {
				requestHandler = new RequestHandler(this); 
			}
			
			snsModel = new SnsHandleModel(this.requestHandler);
			snsModel.requestItems();

			getView().showLoading();
			
			weibo = new SinaWeibo(getView().getHostActivity());
			qq = new TencentQQ(getView().getHostActivity());
			wx = new TencentWX(getView().getHostActivity());
			
			wx.setLoginListener(uiCallBack);
			qq.setLoginListener(uiCallBack);
			weibo.setLoginListener(uiCallBack);
		}
	}
	
	@Override
	public void onHandleData(AbstractProxyId proxyId) {
		if (isViewAttached()) {
			switch (proxyId.getValue()) {
			case 11026:
				getView().showSnsList(snsModel.getItems());
				getView().hideLoading();
				break;
			case 11027:
	        case 11028:
	        case 11029:
	        	ToastUtil.showAppToastRes(2131099754);
		        getView().showSnsList(snsModel.getItems());
		        getView().hideLoading();
	            break;
	        case 11030:
		    case 11031:
		    case 11032:
		    	ToastUtil.showAppToastRes(2131100057);
		    	getView().showSnsList(snsModel.getItems());
		    	getView().hideLoading();
		    	break;
			default:
				break;
			}
		}
	}

	@Override
	public void onHandleErr(AbstractProxyId proxyId, int source, String error) {
		if (isViewAttached()) {
			switch (source) {
			case 2002:
				getView().showError(2130838038, DallarelApplication.getInstance().getApplicationContext().getResources().getString(2131100067));
				break;
			default:
				getView().hideLoading();
				ToastUtil.showAppToastWithCode(source, error);
				break;
			}
		}
	}

	@Override
	public void onPreHandleData(AbstractProxyId proxyId, int source, String json) {
	}

	/**
	 * Only Weibo sees activity results here. Returns true when weibo is null or when weibo did not
	 * handle the result.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handled = false;
		if (weibo != null) {
			handled = weibo.handleActivityResult(requestCode, resultCode, data);
		}
		return !handled;
	}

	/**
	 * Only acts when a WeChat login was started and no later item click has reset the flag.
	 */
	public void cancelWxLogin() {
		if (!isViewAttached()) {
			return;
		}
		if (wxLoginPending && wx != null) {
			wx.checkAuthStatus();
		}
	}
}
