/*
 * Requests a session's message history in two directions through GetMsgProxy and updateProxy, and
 * onResponse parses every reply, whatever its request code, into one shared field. Because both
 * requests write to that field, getResponseWithSession returns whichever reply was parsed last.
 */
package com.dallarel.app.model.im;

import com.dallarel.app.bean.im.response.ReceiveResponseData;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.GetMsgProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

public class GetHistoryMsgModel extends AbstractReqModel {

	private ReceiveResponseData historyResponse;
	/**
	 * Session of the latest request; both request methods overwrite it.
	 */
	private String sessionId;

	public GetHistoryMsgModel(RequestHandler requestHandler) {
		super(requestHandler);
	}

	public void requestHistoryMsgs(String session, int size, long time) {
		//FIXME why should we set historyResponse to null?
		historyResponse = null;
		this.sessionId = session;
		GetMsgProxy proxy = new GetMsgProxy(25001, REQUEST_METHOD.APACHE_GET, this);
		// The third argument is 2 here and 1 in requestHistoryMsgsReverse; that and the request
		// code are the only differences between the two methods.
		proxy.getMessages(session, size, 2, time);

		updateProxy(proxy);
	}

	public void requestHistoryMsgsReverse(String session, int size, long time) {
		//FIXME why should we set historyResponse to null?
		historyResponse = null;
		this.sessionId = session;
		GetMsgProxy proxy = new GetMsgProxy(25002, REQUEST_METHOD.APACHE_GET, this);
		proxy.getMessages(session, size, 1, time);

		updateProxy(proxy);
	}

	public ReceiveResponseData getResponseWithSession(String session) {
		if (historyResponse != null) {
			// Stamps the caller's session onto the stored object itself, so the change stays for
			// later calls.
			historyResponse.setSessionId(session);
		}
		return historyResponse;
	}

	@Override
	protected void onResponse(int requestCode, String response,
			CallbackData callbackData, AbstractProxyId proxyId) {
		historyResponse = GsonUtil.fromJson(response, ReceiveResponseData.class);
	}

}
