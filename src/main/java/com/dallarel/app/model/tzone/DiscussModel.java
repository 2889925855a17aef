/*
 * Posts a discussion entry (topic id, picture url, product id and text) as request 26021 and keeps
 * the raw response body.
 */
package com.dallarel.app.model.tzone;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.DiscussProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class DiscussModel extends AbstractReqModel {

	/**
	 * Empty until a response arrives. After that it holds the last body, whatever the id.
	 */
	private String result="";
	public DiscussModel(RequestHandler handler) {
		super(handler);
	}

	public void post(String topicId, String picUrl, String productId, String content){
		DiscussProxy proxy = new DiscussProxy(26021, REQUEST_METHOD.APACHE_POST, this);
		proxy.submitDiscuss(topicId, picUrl, productId, content);
		updateProxy(proxy);
	}

	@Override
	protected void onResponse(int id, String result, CallbackData cb, AbstractProxyId proxyId) {
		this.result = result;
	}

	public String getResult(){
		return result;
	}
	
}
