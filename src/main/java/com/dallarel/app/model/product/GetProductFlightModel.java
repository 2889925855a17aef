/*
 * Loads one product's flights in a single GET request under code 12025 and replaces the base
 * class's items list with the reply's flights. onItemsAppended points displayItems at that same
 * list.
 */
package com.dallarel.app.model.product;

import com.dallarel.app.bean.product.ProductFlight;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.app.response.ProductFlightResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.Arrays;

public class GetProductFlightModel extends AbstractListModel<ProductFlight, ProductFlight, ProductFlightResponse>{

	/**
	 * Not assigned in this class, so it stays 0 unless a subclass or code in this package sets it
	 * before requestItems.
	 */
	protected long productId;

	@Override
	protected void onItemsLoaded(int requestId, ProductFlight[] newItems,
			CallbackData data) {
		switch (requestId) {
		case 12025:
			items.clear();
			items.addAll(Arrays.asList(newItems));
			break;
		}
		
	}

	@Override
	protected void onItemsAppended(int requestId, ProductFlight[] newItems,
			CallbackData data) {
		displayItems = items;
	}

	@Override
	public void requestItems() {
		GetProductProxy proxy;
		proxy = new GetProductProxy(12025
				, REQUEST_METHOD.APACHE_GET, this);
		proxy.loadProductFlight(productId);
		updateProxy(proxy);
	}

	protected GetProductFlightModel() {
		super(null, null);
	}

}
