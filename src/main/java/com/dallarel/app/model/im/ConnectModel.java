/*
 * Fetches a connect response for a session: requestConnect clears the last result, builds a
 * ConnectProxy with request code 25005 and sends it through VolleyModelHelper.sendSync, and
 * onResponse parses the body into the field that getConnectResponse returns.
 */
package com.dallarel.app.model.im;

import com.dallarel.app.bean.im.response.ConnectResponseData;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.ConnectProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.service.network.http.volley.VolleyModelHelper;
import com.tornerex.lib.util.GsonUtil;

public class ConnectModel extends AbstractReqModel {
	private ConnectResponseData connectResponse;

	@Override
	protected void onResponse(int requestCode, String response,
			CallbackData callbackData, AbstractProxyId proxyId) {
		connectResponse = GsonUtil.fromJson(response, ConnectResponseData.class);
	}

	public void requestConnect(int type, String session) {
		// Cleared first so getConnectResponse yields null rather than an older result when no new
		// body is parsed.
		connectResponse = null;
        ConnectProxy proxy = new ConnectProxy(25005, REQUEST_METHOD.APACHE_GET, this);
        proxy.connect(type, session);

        VolleyModelHelper.sendSync(proxy);
	}

	public ConnectResponseData getConnectResponse() {
		return connectResponse;
	}


}
