/*
 * Sends requests that delete favourite shops through GetProductProxy with GET and hands each proxy
 * to updateProxy. Replies reach onResponse, which does nothing, so this model keeps no result.
 */
package com.dallarel.app.model.product;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.GetProductProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

/**
 * A favourite shop is removed by numeric id under code 12068 or by key under 12069. Both go through
 * deleteFavoriteVendor as text.
 */
public class FavShopModel extends AbstractReqModel {

	public FavShopModel(RequestHandler h) {
		super(h);
	}
	
	public void removeFavoriteShop(int vendorId) {
		GetProductProxy proxy = new GetProductProxy(
				12068, REQUEST_METHOD.APACHE_GET, this);
		// Concatenating with "" turns the int into its decimal text, so 42 becomes "42".
		proxy.deleteFavoriteVendor("" + vendorId);
		updateProxy(proxy);
	}
	
	public void removeFavoriteShops(String vendorKey) {
		GetProductProxy proxy = new GetProductProxy(
				12069, REQUEST_METHOD.APACHE_GET, this);
		proxy.deleteFavoriteVendor(vendorKey);
		updateProxy(proxy);
	}

	@Override
	protected void onResponse(int requestId, String response, CallbackData cbData,
			AbstractProxyId proxyId) {
	
	}
}
