/*
 * Shows an operations configuration cached as JSON in shared preferences. loadOpConfig registers a
 * Date adapter on GsonUtil, parses the cached string into a GlobalConfigBean, shows it when it has
 * an op activity and shows loading otherwise, then gives the view a callback. The callback opens
 * the about page or a web page for a message, each only while a view is attached. The network
 * receiver methods are empty, so this presenter reacts to no replies.
 */
package com.dallarel.app.module.me.presenter;

import com.dallarel.app.DateGsonAdapter;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.GlobalConfigBean;
import com.dallarel.app.module.me.view.IOpView;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.util.SharedPreferenceUtil;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.util.GsonUtil;

import java.util.Date;

public class OpPresenter extends TornerexMvpBasePresenter<IOpView> implements IDataReceiver {
	private GlobalConfigBean opConfig;

	/**
	 * Anonymous inner class, so it reaches the presenter's isViewAttached and getView directly.
	 */
	private MyUiCallBack uiCallBack = new MyUiCallBack() {
		@Override
		public void onNoData() {
			if (isViewAttached()) {
				getView().openAbout();
			}
		}

		@Override
		public void onMessage(String message) {
			if (isViewAttached()) {
				getView().openWebPage(message);
			}
		}
	};

	@Override
	public void onHandleData(AbstractProxyId proxyId) {
	}

	@Override
	public void onHandleErr(AbstractProxyId proxyId, int source, String error) {
	}

	@Override
	public void onPreHandleData(AbstractProxyId proxyId, int source, String json) {
	}

	public void loadOpConfig() {
		// 设置解析Date类型
		GsonUtil.registerTypeAdapter(Date.class, new DateGsonAdapter());
		// If parsing yields null, or the config has no op activity, the view shows loading instead
		// of the config.
		String opdata = SharedPreferenceUtil.getString(DallarelApplication.getInstance(), "GLOBAL_CONFIG_OFFLINE_KEY");
		opConfig = GsonUtil.fromJson(opdata, GlobalConfigBean.class);
		if (opConfig == null || opConfig.getOpActivity() == null) {
			if (isViewAttached()) {
				getView().showLoading();
			}
		} else {
			if (isViewAttached()) {
				getView().showConfig(opConfig);
			}
		}

		// The callback is attached in both branches, after the config or loading state is set.
		if (isViewAttached()) {
			getView().setUiCallBack(uiCallBack);
		}
	}

	public interface MyUiCallBack {
		public void onNoData();
		public void onMessage(String message);
	}
}
