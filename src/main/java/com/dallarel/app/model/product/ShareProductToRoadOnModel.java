/*
 * Sends a sticker made of text, an image URL and a product id through GetProductProxy.addSticker
 * under action 12041, with replies parsed by DefaultReplyParser. onResponse is empty, so the reply
 * is not read in this class.
 */
package com.dallarel.app.model.product;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.GetProductProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.DefaultReplyParser;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class ShareProductToRoadOnModel extends AbstractReqModel{

	public ShareProductToRoadOnModel(RequestHandler handler) {
		super(handler);
		
	}

	@Override
	protected void onResponse(int identify, String body, CallbackData data,
			AbstractProxyId proxyId) {
	}
	
	public void shareProduct(String text, String imageUrl, long productId){
		GetProductProxy proxy = new GetProductProxy(12041, 
				REQUEST_METHOD.APACHE_GET, this);
		proxy.addSticker(text, imageUrl, productId);
		// The parser is attached before updateProxy so it is in place when the proxy is handed
		// over.
		proxy.setReplyParser(new DefaultReplyParser());
		updateProxy(proxy);
	}
}
