/*
 * Loads the package list for one product and departure date: requestPackages sends action 12039
 * through JourneyProxy, onItemsLoaded replaces items with the reply, and onItemsAppended makes
 * displayItems the same list. requestItems sends nothing, so only requestPackages fills the list.
 */
package com.dallarel.app.model.product;

import com.dallarel.app.bean.product.ProductItemPackage;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.JourneyProxy;
import com.dallarel.app.response.ProductItemPackageResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.Arrays;

public class GetTaoCanForProductModel extends
		AbstractListModel<ProductItemPackage, ProductItemPackage, ProductItemPackageResponse> {

	public GetTaoCanForProductModel(RequestHandler handler) {
		super(handler, ProductItemPackageResponse.class);
	}

	@Override
	public void requestItems() {
	}

	@Override
	protected void onItemsLoaded(int action, ProductItemPackage[] items,
			CallbackData data) {
		switch (action) {
		// Only 12039 replies replace items; any other action leaves the list as it was.
		case 12039:
			this.items.clear();
			this.items.addAll(Arrays.asList(items));
			break;
		}
	}

	@Override
	protected void onItemsAppended(int action, ProductItemPackage[] items,
			CallbackData data) {
		this.displayItems = this.items;
	}
	
	public void requestPackages(long productId, String departureDate){
		JourneyProxy proxy = new JourneyProxy(12039,
				REQUEST_METHOD.APACHE_GET, this);
		proxy.getPackagesByDate(productId, departureDate);
		updateProxy(proxy);
	}
}
