/*
 * Proxy id that carries a send callback and its message along with a request, plus a typed payload
 * that a model fills in from the reply.
 */
package com.dallarel.app.model.im;

import com.dallarel.app.bean.im.MessageAware;
import com.dallarel.app.module.im.core.callback.SendMessageCallback;
import com.dallarel.app.proxy.TornerexProxyId;

public class MessageProxyId<T> extends TornerexProxyId {
	/**
	 * Null until a model's onResponse sets it; SendMsgModel stores a SendResponseData and
	 * UploadImgModel a URL string.
	 */
	private T payload;
	private SendMessageCallback<MessageAware> callback;
	private MessageAware message;

	public MessageProxyId(int requestId, SendMessageCallback<MessageAware> callback, MessageAware message) {
		super(requestId);
		this.callback = callback;
		this.message = message;
	}

	public T getPayload() {
		return payload;
	}

	public void setPayload(T payload) {
		this.payload = payload;
	}

	public SendMessageCallback<MessageAware> getCallback() {
		return callback;
	}

	public MessageAware getMessage() {
		return message;
	}

}
