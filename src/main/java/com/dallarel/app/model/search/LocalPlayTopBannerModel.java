/*
 * Loads header banner data with a GET tagged 12072 and keeps it parsed as a LocalPlayHeaderBean.
 * requestTopBanner reuses DefaultSearchRecordProxy, and only the action id tells this request
 * apart from the default search record. onResponse matches that id, and getHeaderBean exposes the
 * result, which is null before the first reply.
 */
package com.dallarel.app.model.search;

import com.dallarel.app.bean.search.LocalPlayHeaderBean;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.DefaultSearchRecordProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

public class LocalPlayTopBannerModel extends AbstractReqModel {
	
	private LocalPlayHeaderBean headerBean;
	
	public LocalPlayTopBannerModel(RequestHandler requestCallback) {
		super(requestCallback);
	}
	
	public void requestTopBanner() {
		DefaultSearchRecordProxy proxy = new DefaultSearchRecordProxy(12072, REQUEST_METHOD.APACHE_GET, this);
		proxy.buildRequestHeaders();
		updateProxy(proxy);
	}

	@Override
	protected void onResponse(int actionId, String body, CallbackData task, AbstractProxyId proxyId) {
		switch(actionId) {
		
		case 12072:
			// Each reply replaces the previous bean, including with null if parsing yields
			// nothing.
			headerBean = GsonUtil.fromJson(body, LocalPlayHeaderBean.class);
			break;
		}
	}

	public LocalPlayHeaderBean getHeaderBean() {
		return headerBean;
	}
	
	

}
