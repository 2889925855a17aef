package com.dallarel.app.model.tzone;

import android.text.TextUtils;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.ShareOrderDetailProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class ShareOrderDetailModel extends AbstractReqModel {
	
	
	/**
	 * Raw body of the last 26020 response; null before any arrives.
	 */
	private String comment;
	public ShareOrderDetailModel(RequestHandler handler) {
		super(handler);
	}
	
	@Override
	protected void onResponse(int id, String results, CallbackData cb,
			AbstractProxyId proxyId) {
		switch (id){
		case 26020:
			comment=results;
			break;
		}
	}
	
	
	public void commentOnShare(String content, String replyId, String shareId){
		ShareOrderDetailProxy proxy= new ShareOrderDetailProxy(26020, REQUEST_METHOD.APACHE_POST, this);
		// An empty or null replyId means a top-level comment on the share, otherwise a reply to
		// that reply. Both use 26020, so either result lands in comment.
		if(TextUtils.isEmpty(replyId)){
			proxy.commentOnShare(content, shareId);
		}else{
			proxy.replyToShare(content, replyId, shareId);
		}
		updateProxy(proxy);
	}
	
	public String getComment(){
		return comment;
	}

}
