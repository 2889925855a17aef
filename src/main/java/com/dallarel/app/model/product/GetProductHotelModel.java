/*
 * Loads one product's hotels in a single GET request under code 12024 and replaces the base
 * class's items list with the reply's hotels. onItemsAppended points displayItems at that same
 * list.
 */
package com.dallarel.app.model.product;

import com.dallarel.app.bean.product.ProductHotel;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.app.response.ProductHotelResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.Arrays;

public class GetProductHotelModel extends AbstractListModel<ProductHotel, ProductHotel, ProductHotelResponse>{

	/**
	 * Not assigned in this class, so it stays 0 unless a subclass or code in this package sets it
	 * before requestItems.
	 */
	protected long productId;

	@Override
	protected void onItemsLoaded(int requestId, ProductHotel[] newItems,
			CallbackData data) {
		switch (requestId) {
		case 12024:
			items.clear();
			items.addAll(Arrays.asList(newItems));
			break;
		}
		
	}

	@Override
	protected void onItemsAppended(int requestId, ProductHotel[] newItems,
			CallbackData data) {
		displayItems = items;
	}

	@Override
	public void requestItems() {
		GetProductProxy proxy;
		proxy = new GetProductProxy(12024
				, REQUEST_METHOD.APACHE_GET, this);
		proxy.loadProductHotel(productId);
		updateProxy(proxy);
	}

	protected GetProductHotelModel() {
		super(null, null);
	}

}
