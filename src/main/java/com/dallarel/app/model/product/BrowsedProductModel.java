/*
 * Loads up to 50 browsed products in one GET request under code 12063 and keeps them in the base
 * class's items list. onItemsAppended makes displayItems refer to that same list.
 */
package com.dallarel.app.model.product;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.app.response.ProductListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.Arrays;

public class BrowsedProductModel extends AbstractListModel<Product, Product, ProductListResponse>{

	private int pageSize = 50;
	
	public BrowsedProductModel(RequestHandler h) {
		super(h, ProductListResponse.class);
	}

	@Override
	protected void onItemsLoaded(int requestId, Product[] newItems,
			CallbackData data) {
		switch(requestId) {
		// 12064 is also the code BrowsedProductDeleteModel uses for clearing; a reply under it
		// empties the list and ignores newItems.
		case 12064:
			items.clear();
			break;
		// A 12063 reply replaces the whole list with the page just received.
		case 12063:
			items.clear();
			items.addAll(Arrays.asList(newItems));
			break;
		}
	}

	@Override
	protected void onItemsAppended(int requestId, Product[] newItems,
			CallbackData data) {
		displayItems = items;
	}

	@Override
	public void requestItems() {
		GetProductProxy proxy;
		proxy = new GetProductProxy(12063, 
				REQUEST_METHOD.APACHE_GET, this);
		proxy.loadPageWithSize("", pageSize);
		updateProxy(proxy);
	}
}
