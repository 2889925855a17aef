/*
 * Polls for new messages since a timestamp: requestNewMsgs clears the last result, builds a
 * GetNewMsgProxy with request code 25001 and sends it with VolleyModelHelper.sendSync rather than
 * updateProxy. onResponse then logs and parses the body for getNewMsgResponse.
 */
package com.dallarel.app.model.im;

import com.dallarel.app.bean.im.response.ReceiveResponseData;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.GetNewMsgProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.service.network.http.volley.VolleyModelHelper;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;

public class GetNewMsgModel extends AbstractReqModel {

	private ReceiveResponseData newMsgResponse;

	/**
	 * 请求新消息
	 */
	public void requestNewMsgs(long lastUpdateTime, String serviceType, String uid, int did, int version) {
		// Cleared so a missing or unparsed reply reads as null instead of the previous poll's
		// messages.
		newMsgResponse = null;
		GetNewMsgProxy proxy = new GetNewMsgProxy(25001, REQUEST_METHOD.APACHE_GET, this);
		proxy.getNewMessages(lastUpdateTime, serviceType, uid, did, version);

		VolleyModelHelper.sendSync(proxy);
	}

	@Override
	protected void onResponse(int requestCode, String response, CallbackData callbackData, AbstractProxyId proxyId) {
		// The full raw body goes to the framework log scope on every reply.
		Logger.log(SCOPE.FRAMEWORK, "===" + response);
		newMsgResponse = GsonUtil.fromJson(response, ReceiveResponseData.class);
	}

	public ReceiveResponseData getNewMsgResponse() {
		return newMsgResponse;
	}


}
