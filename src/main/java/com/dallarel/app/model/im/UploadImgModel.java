/*
 * Uploads a message's image through UploadImgProxy with APACHE_UPLOAD and updateProxy, tagging the
 * request with a MessageProxyId that holds the callback and message. onResponse turns the reply
 * into a full image URL and stores it as that id's payload.
 */
package com.dallarel.app.model.im;

import com.dallarel.app.bean.im.MessageAware;
import com.dallarel.app.bean.im.response.UploadImgResponse;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.module.im.core.callback.SendMessageCallback;
import com.dallarel.app.proxy.UploadImgProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;

public class UploadImgModel extends AbstractReqModel {

	public UploadImgModel(RequestHandler requestHandler) {
		super(requestHandler);
	}

	@Override
	protected void onResponse(int requestCode, String response,
			CallbackData callbackData, AbstractProxyId proxyId) {
		// Every reply is handled the same way, whatever its request code.
		Logger.log(SCOPE.FRAMEWORK, response);
		UploadImgResponse uploadImgResponse = GsonUtil.fromJson(response, UploadImgResponse.class);
		// A reply that parses to null leaves the payload null.
		if (uploadImgResponse != null) {
			// No separator is added before the literal, so a domain of "D/" with picUrl "a.jpg"
			// gives "D/upload/a.jpg"; the domain must end with its own slash.
			String url = uploadImgResponse.getPicDomain() +
					"upload/" + uploadImgResponse.getPicUrl();
			if (proxyId instanceof MessageProxyId<?>) {
				((MessageProxyId<String>) proxyId).setPayload(url);
			}
		}
	}

	public void uploadImage(
			final SendMessageCallback<MessageAware> callback,
			MessageAware message) {
		MessageProxyId<String> proxyId = new MessageProxyId<String>(25010, callback, message);
		UploadImgProxy proxy = new UploadImgProxy(REQUEST_METHOD.APACHE_UPLOAD, this, proxyId);
		proxy.uploadImage(message.getUrl());

		updateProxy(proxy);
	}
}
