/*
 * Fetches a default search record with a GET tagged 12042 and saves the raw response body to
 * AppConfig. requestDefaultSearchRecord builds the headers and passes the proxy to updateProxy.
 * The reply returns through onResponse, which ignores any other action id.
 */
package com.dallarel.app.model.search;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.DefaultSearchRecordProxy;
import com.dallarel.config.AppConfig;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class GetDefaultSearchRecordModel extends AbstractReqModel {
	
	public GetDefaultSearchRecordModel(RequestHandler requestCallback) {
		super(requestCallback);
	}

	@Override
	protected void onResponse(int actionId, String body, CallbackData task, AbstractProxyId proxyId) {
		switch(actionId) {
		
		case 12042:
			// Nothing here parses or checks the body before it is stored.
			AppConfig.setDefaultSearchRecord(body);
			break;
		
		}
		
	}
	
	public void requestDefaultSearchRecord() {
		DefaultSearchRecordProxy proxy = new DefaultSearchRecordProxy(12042, REQUEST_METHOD.APACHE_GET, this);
		proxy.buildRequestHeaders();
		updateProxy(proxy);
	}

}
