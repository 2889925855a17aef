/*
 * Loads the order coupon data with a GET tagged 20011 and keeps a cached copy for when the request
 * fails. A successful reply is saved under offlineKey and parsed into cumCoupon; on an error the
 * saved copy is parsed instead, so getCumCoupon can still return the last known data. onReply
 * routes each reply to onResponse or onError.
 */
package com.dallarel.app.model.order;

import com.dallarel.app.bean.order.OrderCumCoupon;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.model.OfflineOperator;
import com.dallarel.app.proxy.OrderCumCouponProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.util.GsonUtil;

public class OrderCumCouponModel extends AbstractReqModel {

	private OrderCumCoupon cumCoupon;

	public OrderCumCouponModel(RequestHandler requestHandler) {
		super(requestHandler);
	}

	/**
	 * The proxy id's value is passed as the status code, so onResponse and onError branch on the
	 * request type rather than an HTTP code. The code onError returns is written back into the
	 * reply. A null reply is ignored.
	 */
	@Override
	protected void onReply(ReqReply reply, CallbackData userData){
		if(reply != null) {
			if(reply.isSuccess()){
				onResponse(reply.getProxyId().getValue(), reply.getBody(), userData, reply.getProxyId());
			} else {
				int code = reply.getCode();
				code = onError(reply.getProxyId().getValue(), code, reply.getMessage(), userData, null);
				reply.setCode(code);
			}
		}
	}

	@Override
	protected synchronized void onResponse(int statusCode, String response,
			CallbackData callbackData, AbstractProxyId requestToken) {
		switch(statusCode) {
		case 20011:
		    // The raw body is saved only when offlineKey is set, then parsed into cumCoupon.
		    if (offlineKey != null) {
                OfflineOperator.saveOffline(offlineKey, response);
            }
			cumCoupon = GsonUtil.fromJson(response, OrderCumCoupon.class);
			break;
		}

	}

	/**
	 * The cached body is read for every proxy id but only used for 20011, and only when one was
	 * saved; without a copy cumCoupon keeps its earlier value. The parent's result is returned
	 * unchanged.
	 */
	@Override
	protected int onError(int proxyId, int code, String body,
			CallbackData userData, AbstractProxyId requestToken) {
		String offline = OfflineOperator.loadOffline(offlineKey);
		switch(proxyId) {
		case 20011:
			if(offline != null){
				cumCoupon = GsonUtil.fromJson(offline, OrderCumCoupon.class);
			}
			break;
		}
		return super.onError(proxyId, code, body, userData, requestToken);
	}

	public OrderCumCoupon getCumCoupon() {
		return cumCoupon;
	}

	public void requestCumCoupon() {
		OrderCumCouponProxy proxy = new OrderCumCouponProxy(20011,
				REQUEST_METHOD.APACHE_GET,
				this);
		// The request headers are built on the proxy before it is handed to updateProxy.
		proxy.buildRequestHeaders();
		updateProxy(proxy);
	}

}
