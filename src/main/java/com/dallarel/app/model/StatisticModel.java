/*
 * Sends one statistics event: send builds a StatisticProxy for command 16001 with the APACHE_POST
 * request method, passes it the event type and message id, then hands the proxy to updateProxy.
 * onResponse has an empty body, so the reply is not read.
 */
package com.dallarel.app.model;

import com.dallarel.app.proxy.StatisticProxy;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.AbstractProxy;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class StatisticModel extends AbstractReqModel {

	public StatisticModel(RequestHandler toUIHandler) {
		super(toUIHandler);
	}

	@Override
	protected void onResponse(int cmd, String dataStr, CallbackData callbackData, AbstractProxyId proxyId) {
		
	}

	public void send(String eventType, long msgId) {
		StatisticProxy proxy = new StatisticProxy(16001, AbstractProxy.REQUEST_METHOD.APACHE_POST, this);
		proxy.send(eventType, msgId);
		updateProxy(proxy);
	}

}
