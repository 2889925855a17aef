/*
 * Requests prepay data for an order and a bank type as a GET tagged 20005, and keeps the parsed
 * reply for the caller to read through getPrepayResponse after it arrives.
 */
package com.dallarel.app.model.order;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.OrderProxy;
import com.dallarel.app.response.PrepayResponse;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class GetPrepayModel extends AbstractReqModel {
    
    /**
     * Stays null until a 20005 reply is parsed, and is replaced by each later one.
     */
    private PrepayResponse prepayResponse;

    public GetPrepayModel(RequestHandler requestHandler) {
        super(requestHandler);
    }
    
    @Override
    protected void onResponse(int statusCode, String response, CallbackData callbackData, AbstractProxyId requestToken) {
        // Replies under any other code are ignored and do not clear the stored response.
        switch (statusCode) {
        case 20005:
            prepayResponse = SvnApi.fromJson(response, PrepayResponse.class);
            break;
        }
    }

    public void requestPrepay(long orderId, String bankTypeNo) {
        OrderProxy proxy = new OrderProxy(20005, REQUEST_METHOD.APACHE_GET, this);
        proxy.requestPrepay(orderId, bankTypeNo);
        updateProxy(proxy);
    }
    
    /**
     * Returns null before the first 20005 reply.
     */
    public PrepayResponse getPrepayResponse() {
        return prepayResponse;
    }

}
