/*
 * Loads one product's items in a single GET request under code 12022 and replaces the base class's
 * items list with them. onItemsAppended is empty, so displayItems is left untouched.
 */
package com.dallarel.app.model.product;

import com.dallarel.app.bean.product.ProductItem;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.app.response.ProductItemResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.Arrays;

public class GetProductItemListModel extends AbstractListModel<ProductItem, ProductItem, ProductItemResponse>{

	/**
	 * Not assigned in this class, so it stays 0 unless a subclass or code in this package sets it
	 * before requestItems.
	 */
	protected long productId;

	@Override
	protected void onItemsLoaded(int requestId, ProductItem[] newItems,
			CallbackData data) {
		switch (requestId) {
		case 12022:
			items.clear();
			items.addAll(Arrays.asList(newItems));
			break;
		}
		
	}

	@Override
	protected void onItemsAppended(int requestId, ProductItem[] newItems,
			CallbackData data) {
		
	}

	@Override
	public void requestItems() {
		GetProductProxy proxy;
		proxy = new GetProductProxy(12022
				, REQUEST_METHOD.APACHE_GET, this);
		proxy.loadProductItems(productId);
		updateProxy(proxy);
	}

	protected GetProductItemListModel() {
		super(null, null);
	}

}
