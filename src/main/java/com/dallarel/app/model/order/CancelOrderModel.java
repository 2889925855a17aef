/*
 * Sends a cancel request for one order as a POST tagged 20010 and keeps nothing from the reply,
 * since onResponse is empty.
 */
package com.dallarel.app.model.order;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.OrderProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class CancelOrderModel extends AbstractReqModel {

	public CancelOrderModel(RequestHandler requestHandler) {
		super(requestHandler);
	}

	/**
	 * Empty, so the reply to the cancel request changes no state in this model.
	 */
	@Override
	protected void onResponse(int statusCode, String response,
			CallbackData callbackData, AbstractProxyId requestToken) {

	}

	public void cancelOrder(long orderId) {
		OrderProxy proxy = new OrderProxy(20010, REQUEST_METHOD.APACHE_POST, this);
		proxy.cancelOrder(orderId);
		updateProxy(proxy);
	}

}
