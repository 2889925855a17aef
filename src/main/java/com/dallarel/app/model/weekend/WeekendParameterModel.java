package com.dallarel.app.model.weekend;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.WeekendProxy;
import com.dallarel.app.response.DestSurroundingParameterResponse;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.util.GsonUtil;

/**
 * Requests the weekend search parameters for a location as 12044 and keeps the parsed result for
 * getParameters. onReply is overridden to route each reply here. A successful reply goes to
 * onResponse with its body and proxy id, and a failed one goes to onError. A null reply is
 * ignored.
 */
public class WeekendParameterModel extends AbstractReqModel {
	private DestSurroundingParameterResponse parameters;

	public WeekendParameterModel(RequestHandler handler) {
		super(handler);
	}

	@Override
	protected void onReply(ReqReply reply, CallbackData cb){
		if(reply!=null){
			if(reply.isSuccess()){
				onResponse(reply.getProxyId().getValue(), reply.getBody(), cb, reply.getProxyId());
			}else{
				// Passes null as the last onError argument and writes the code that onError
				// returns back into the reply.
				reply.setCode(onError(reply.getProxyId().getValue(), reply.getCode(), reply.getMessage(), cb, null));
			}
		}
	}

	@Override
	protected void onResponse(int id, String result, CallbackData cb,
			AbstractProxyId proxyId) {
		switch(id){
		case 12044:
			// Only 12044 is parsed. Any other id leaves parameters as it was.
			parameters = GsonUtil.fromJson(result, DestSurroundingParameterResponse.class);
			break;
		}
	}

	public void requestParameters(TornerexLocation loc){
		WeekendProxy proxy = new WeekendProxy(REQUEST_METHOD.APACHE_GET, this, 12044);
		proxy.fetchWeekendByLocation(loc);
		updateProxy(proxy);
	}

	public DestSurroundingParameterResponse getParameters(){
		return parameters;
	}

	@Override
	protected int onError(int proxyId, int code, String  msg, CallbackData cb,AbstractProxyId apiProxyId) {
		// Delegates unchanged to the base error handling and returns its code.
		return super.onError(proxyId, code, msg, cb, apiProxyId);
	}


}
