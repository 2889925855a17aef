/*
 * Fetches the about-us content with a GET request (id 21001) and keeps the parsed reply for
 * getAboutResponse. The field is null until the reply arrives, and a later reply replaces it.
 */
package com.dallarel.app.model;

import com.dallarel.app.proxy.AboutProxy;
import com.dallarel.app.response.GetAboutResponse;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

/**
 * 关于我们(21001): 口号, 亮点和信息块.
 */
public class GetAboutModel extends AbstractReqModel {

	private GetAboutResponse aboutResponse;

	public GetAboutModel(RequestHandler handler) {
		super(handler);
	}

	@Override
	protected void onResponse(int id, String response, CallbackData data, AbstractProxyId proxyId) {
		if (id == 21001) {
			aboutResponse = SvnApi.fromJson(response, GetAboutResponse.class);
		}
	}

	public void requestAbout() {
		AboutProxy proxy = new AboutProxy(21001, REQUEST_METHOD.APACHE_GET, this);
		// The proxy's headers are built before updateProxy hands it on for sending.
		proxy.buildRequestHeaders();
		updateProxy(proxy);
	}

	public GetAboutResponse getAboutResponse() {
		return aboutResponse;
	}
}
