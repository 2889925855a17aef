/*
 * Sends a chat message through SendMsgProxy and updateProxy, tagging the request with a
 * MessageProxyId that holds the callback and message. onResponse parses a 25003 reply and attaches
 * it to that id as its payload; this class does not invoke the callback itself.
 */
package com.dallarel.app.model.im;

import com.dallarel.app.bean.im.MessageAware;
import com.dallarel.app.bean.im.response.SendResponseData;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.module.im.core.callback.SendMessageCallback;
import com.dallarel.app.proxy.SendMsgProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

public class SendMsgModel extends AbstractReqModel {

	public SendMsgModel(RequestHandler requestHandler) {
		super(requestHandler);
	}

	@Override
	protected void onResponse(int requestCode, String response, CallbackData callbackData, AbstractProxyId proxyId) {
		switch (requestCode) {
		case 25003:
			SendResponseData respond = GsonUtil.fromJson(response, SendResponseData.class);
			// The check keeps the unchecked cast from failing when the reply arrives with another
			// kind of id; in that case the parsed reply is dropped.
			if (proxyId instanceof MessageProxyId<?>) {
				((MessageProxyId<SendResponseData>) proxyId).setPayload(respond);
			}
			break;
		}
	}

	public void sendMessage(final SendMessageCallback<MessageAware> callback, final MessageAware message, final String session) {
		MessageProxyId<SendResponseData> proxyId = new MessageProxyId<SendResponseData>(25003, callback, message);
		SendMsgProxy proxy = new SendMsgProxy(REQUEST_METHOD.APACHE_GET, this, proxyId);
		// Both the message's own session id and the separate session argument are passed on.
		proxy.sendMessage(message.getSessionId(), session, message.getType(), message.getMessage());

		updateProxy(proxy);
	}

}
