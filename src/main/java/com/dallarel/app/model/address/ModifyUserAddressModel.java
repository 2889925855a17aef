/*
 * Sends add, update and delete requests for a user address through UserAddressProxy, each as a GET
 * under its own code: 22002 to add, 22003 to update and 22004 to delete by id. onResponse matches
 * the three codes but keeps nothing from any reply, so no result of these calls can be read from
 * this model.
 */
package com.dallarel.app.model.address;

import com.dallarel.app.bean.address.UserAddress;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.UserAddressProxy;
import com.tornerex.lib.service.network.http.AbstractProxy;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class ModifyUserAddressModel extends AbstractReqModel {

	public ModifyUserAddressModel(RequestHandler handler) {
		super(handler);
	}

	@Override
	protected void onResponse(int requestCode, String content, CallbackData data,
			AbstractProxyId id) {
		// The three cases share one empty branch; no reply body is parsed or stored.
		switch (requestCode) {
			case 22002:
			case 22004:
			case 22003:
			break;
		}
	}
	
	public void updateAddress(UserAddress address) {
		UserAddressProxy userAddressProxy = new UserAddressProxy(22003, 
				AbstractProxy.REQUEST_METHOD.APACHE_GET, this);
		userAddressProxy.updateAddress(address);
		updateProxy(userAddressProxy);
	}
	
	/**
	 * The address is identified only by its numeric id here, while add and update pass the whole
	 * UserAddress.
	 */
	public void deleteAddress(long addressid) {
		UserAddressProxy userAddressProxy = new UserAddressProxy(22004, 
				AbstractProxy.REQUEST_METHOD.APACHE_GET, this);
		userAddressProxy.deleteAddress(addressid);
		updateProxy(userAddressProxy);
	}
	
	/**
	 * The add goes through saveAddress, and its reply arrives under 22002.
	 */
	public void addAddress(UserAddress address) {
		UserAddressProxy userAddressProxy = new UserAddressProxy(22002, 
				AbstractProxy.REQUEST_METHOD.APACHE_GET, this);
		userAddressProxy.saveAddress(address);
		updateProxy(userAddressProxy);
	}
}
