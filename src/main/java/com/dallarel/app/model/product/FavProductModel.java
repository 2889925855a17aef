package com.dallarel.app.model.product;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.GetProductProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

/* Add to or remove from fav product
 */
public class FavProductModel extends AbstractReqModel {

	public FavProductModel(RequestHandler h) {
		super(h);
	}
	
	/**
	 * Each action posts under its own request code: 12011 adds by id, 12065 removes the
	 * comma-joined ids and 12010 removes by id (CommandUtil sends them to the matching addresses).
	 * The code is the only way to tell the replies apart, since onResponse reads none of them.
	 */
	public void addFavorite( long productId) {
		GetProductProxy proxy = new GetProductProxy(
				12011, REQUEST_METHOD.APACHE_POST, this);
		proxy.addFavoriteProduct(productId);
		updateProxy(proxy);
	}
	
	/**
	 * productKey is passed through as given, with no parsing or check.
	 */
	public void removeFavorites(String productKey) {
		GetProductProxy proxy = new GetProductProxy(
				12065, REQUEST_METHOD.APACHE_POST, this);
		proxy.deleteFavoriteProducts(productKey);
		updateProxy(proxy);
	}
	
	public void removeFavorite(long productId) {
		GetProductProxy proxy = new GetProductProxy(
				12010, REQUEST_METHOD.APACHE_POST, this);
		proxy.deleteFavoriteProduct(productId);
		updateProxy(proxy);
	}

	@Override
	protected void onResponse(int requestId, String response, CallbackData cbData,
			AbstractProxyId proxyId) {
		
	}
}
