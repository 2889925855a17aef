/*
 * Loads products similar to one product: setProductId stores the id, requestItems sends it under
 * action 12062, onItemsLoaded replaces items with the reply, and onItemsAppended makes
 * displayItems the same list. setProductId must be called first, otherwise the request carries the
 * default id 0.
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

public class SimilarProductModel extends
		AbstractListModel<Product, Product, ProductListResponse>{
	
	public SimilarProductModel(RequestHandler handler) {
		super(handler, ProductListResponse.class);
	}

	private long productId = 0;
	
	public void setProductId(long productId) {
		this.productId = productId;
	}

	@Override
	protected void onItemsLoaded(int action, Product[] items, CallbackData data) {
		switch (action) {
		// Only 12062 replies change the list; other actions leave items as they were.
		case 12062:
			this.items.clear();
			this.items.addAll(Arrays.asList(items));
			break;
		}
		
	}
	
	@Override
	protected void onItemsAppended(int action, Product[] items, CallbackData data) {
		this.displayItems = this.items;
	}

	@Override
	public void requestItems() {
		GetProductProxy proxy = new GetProductProxy(12062, 
				REQUEST_METHOD.APACHE_GET, this);
		proxy.loadSimilarProducts(productId);
		updateProxy(proxy);
	}
	
}
