/*
 * Loads the user's addresses as UserAddress items with a GET under code 22001 through
 * UserAddressProxy. Each reply under that code replaces the held list, and onItemsAppended points
 * displayItems at that same list.
 */
package com.dallarel.app.model.address;

import com.dallarel.app.bean.address.UserAddress;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.UserAddressProxy;
import com.dallarel.app.response.GetUserAddressListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.Arrays;

public class GetAddressListModel extends AbstractListModel<UserAddress, UserAddress, GetUserAddressListResponse> {

	public GetAddressListModel(RequestHandler handler) {
		super(handler, GetUserAddressListResponse.class);
	}

	@Override
	protected void onItemsLoaded(int requestCode, UserAddress[] items,
			CallbackData data) {

		// Replies under codes other than 22001 leave the list unchanged.
		switch (requestCode) {
		case 22001:
			this.items.clear();
			this.items.addAll(Arrays.asList(items));
			break;
		}
		
	}

	@Override
	protected void onItemsAppended(int requestCode, UserAddress[] items,
			CallbackData data) {
		displayItems = this.items;
	}

	@Override
	public void requestItems() {
		UserAddressProxy mProxy = new UserAddressProxy(
				22001,
				AbstractProxy.REQUEST_METHOD.APACHE_GET, this);
		// Only request headers are built; no other request method is called on this proxy before
		// it is handed to updateProxy.
		mProxy.buildRequestHeaders();
		updateProxy(mProxy);
	}
	
}
