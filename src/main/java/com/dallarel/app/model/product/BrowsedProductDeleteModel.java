/*
 * Clears the browsed-products history: clearBrowsed builds a GetProductProxy under code 12064 with
 * GET, calls clearBrowsedProducts(true) and registers the proxy through updateProxy.
 */
package com.dallarel.app.model.product;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.GetProductProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class BrowsedProductDeleteModel extends AbstractReqModel {

	public BrowsedProductDeleteModel(RequestHandler h) {
		super(h);
	}
	
	public void clearBrowsed() {
		GetProductProxy proxy = new GetProductProxy(12064, REQUEST_METHOD.APACHE_GET, this);
		proxy.clearBrowsedProducts(true);
		updateProxy(proxy);
	}

	/**
	 * The reply body is not read, so callers get no success or failure signal from this model.
	 */
	@Override
	protected void onResponse(int requestId, String response, CallbackData cbData,
			AbstractProxyId proxyId) {

	}
}
