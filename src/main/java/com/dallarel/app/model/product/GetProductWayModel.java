/*
 * Loads one product's route segments in a single GET request under code 12020 and keeps them in
 * the base class's items list. onItemsAppended points displayItems at that same list.
 */
package com.dallarel.app.model.product;

import com.dallarel.app.bean.product.ProductSegment;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.app.response.ProductWayResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.Arrays;

public class GetProductWayModel extends AbstractListModel<ProductSegment, ProductSegment, ProductWayResponse>{

	/**
	 * Not assigned in this class, so it stays 0 unless a subclass or code in this package sets it
	 * before requestItems.
	 */
	protected long productId;

	@Override
	protected void onItemsLoaded(int requestId, ProductSegment[] newItems,
			CallbackData data) {
		switch (requestId) {
		case 12020:
			items.clear();
			// The list is refilled from the response field's list, not from the newItems argument.
			items.addAll(Arrays.asList(response.getList()));
			break;
		}
		
	}

	@Override
	protected void onItemsAppended(int requestId, ProductSegment[] newItems,
			CallbackData data) {
		displayItems = items;
	}

	@Override
	public void requestItems() {
		GetProductProxy proxy;
		proxy = new GetProductProxy(12020
				, REQUEST_METHOD.APACHE_GET, this);
		proxy.loadProductWay(productId);
		updateProxy(proxy);
	}

	protected GetProductWayModel() {
		super(null, null);
	}

}
