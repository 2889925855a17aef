/*
 * Sends a pay submission for one order as a GET tagged 20008 and keeps no state.
 */
package com.dallarel.app.model.order;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.OrderProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class SubmitPayModel extends AbstractReqModel {

	public SubmitPayModel(RequestHandler requestHandler) {
		super(requestHandler);
	}

	/**
	 * Empty, so a successful reply leaves nothing behind for callers to read.
	 */
	@Override
	protected void onResponse(int statusCode, String response,
			CallbackData callbackData, AbstractProxyId requestToken) {

	}

	/**
	 * Sends submitPay as a GET under 20008. onTextResponse is empty, so nothing from the reply is
	 * kept.
	 */
	public void submitPay(long orderId) {
		OrderProxy proxy = new OrderProxy(20008, REQUEST_METHOD.APACHE_GET, this);
		proxy.submitPay(orderId);
		updateProxy(proxy);
	}

}
