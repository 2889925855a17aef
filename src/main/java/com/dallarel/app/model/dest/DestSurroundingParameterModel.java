/*
 * Parses the reply to request id 13027 into a DestSurroundingParameterResponse held in a private
 * field. onReply sends successes to onResponse and failures to onError, which only delegates to
 * the superclass.
 */
package com.dallarel.app.model.dest;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.response.DestSurroundingParameterResponse;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.util.GsonUtil;

public class DestSurroundingParameterModel extends AbstractReqModel{
	
	private DestSurroundingParameterResponse response;
	
	@Override
	protected void onReply(ReqReply reply, CallbackData src) {
		if(reply != null) {
			if(reply.isSuccess()) {
				onResponse(reply.getProxyId().getValue(), reply.getBody(), src,reply.getProxyId());
			}else { // 1.response error 2.net work error
				reply.setCode(onError(reply.getProxyId().getValue(),reply.getCode(), reply.getMessage(), src,null));
			}	
		}	
	}
	
	@Override
	protected void onResponse(int id, String body, CallbackData src,AbstractProxyId proxyId) {
		// Reply ids other than 13027 are ignored.
		switch(id){
		case 13027:
			response = GsonUtil.fromJson(body, DestSurroundingParameterResponse.class);
			break;
		}
	}
	
	@Override
	protected int onError(int id, int code, String message, CallbackData src,AbstractProxyId proxyId) {
		return super.onError(id, code, message, src,proxyId);
	}
}
