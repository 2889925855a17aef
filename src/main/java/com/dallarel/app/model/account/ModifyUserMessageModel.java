/*
 * Sends a GET under code 11023 through AccountProxy's deleteMessages for the message with the
 * given guid; the reply to that code is received but neither parsed nor stored.
 */
package com.dallarel.app.model.account;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.AccountProxy;
import com.tornerex.lib.service.network.http.AbstractProxy;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class ModifyUserMessageModel extends AbstractReqModel {

	public ModifyUserMessageModel(RequestHandler handler) {
		super(handler);
	}

	@Override
	protected void onResponse(int requestCode, String content, CallbackData data,
			AbstractProxyId id) {
		switch (requestCode) {
		case 11023:
			break;
		}
	}
	
	/**
	 * modify sends a deletion, not an edit, because the guid goes to deleteMessages.
	 */
	public void modify(String guid) {
		AccountProxy mProxy = new AccountProxy(11023,
				AbstractProxy.REQUEST_METHOD.APACHE_GET, this);
		mProxy.deleteMessages(guid);
		updateProxy(mProxy);
	}
}
