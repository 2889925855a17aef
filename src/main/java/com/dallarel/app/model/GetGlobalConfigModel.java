/*
 * Fetches the global config (id 10502) and stores the raw reply text in shared preferences rather
 * than a parsed object. Other screens and the static reader parse that text when they need it.
 * readOfflineUpmpEnable works without an instance and reads whatever the last reply stored.
 */
package com.dallarel.app.model;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.GlobalConfigBean;
import com.dallarel.app.proxy.GetGlobalConfigProxy;
import com.dallarel.util.SharedPreferenceUtil;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

/**
 * 同步全局配置. 回复原文存于"GLOBAL_CONFIG_OFFLINE_KEY", 首页主题和运营活动从那里读取
 */
public class GetGlobalConfigModel extends AbstractReqModel {

	public static final String GLOBAL_CONFIG_OFFLINE_KEY = "GLOBAL_CONFIG_OFFLINE_KEY";

	public GetGlobalConfigModel(RequestHandler handler) {
		super(handler);
	}

	public void requestGlobalConfig() {
		GetGlobalConfigProxy proxy = new GetGlobalConfigProxy(10502, REQUEST_METHOD.APACHE_GET, this);
		proxy.buildRequestHeaders();
		updateProxy(proxy);
	}

	@Override
	protected void onResponse(int id, String response, CallbackData data, AbstractProxyId proxyId) {
		switch (id) {
		case 10502:
			// Each reply overwrites the stored text wholesale; nothing is merged with the previous
			// config.
			SharedPreferenceUtil.putString(DallarelApplication.getInstance(), GLOBAL_CONFIG_OFFLINE_KEY, response);
			break;
		}
	}

	/** 存下的配置中的银联支付开关, 没有配置时为0 */
	public static int readOfflineUpmpEnable() {
		GlobalConfigBean config = GsonUtil.fromJson(
				SharedPreferenceUtil.getString(DallarelApplication.getInstance(), GLOBAL_CONFIG_OFFLINE_KEY), GlobalConfigBean.class);
		// Gives 0 whenever parsing yields no object.
		return config == null ? 0 : config.getUpmpEnable();
	}
}
