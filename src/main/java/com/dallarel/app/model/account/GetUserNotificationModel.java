/*
 * Sends a POST notification request through AccountProxy under code 11017. When a reply with that
 * code arrives, its body is parsed with SvnApi.fromJson into a GetUserNotificationResponse, and
 * getResponse returns it; each later reply replaces the stored one.
 */
package com.dallarel.app.model.account;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.AccountProxy;
import com.dallarel.app.response.GetUserNotificationResponse;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxy;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class GetUserNotificationModel extends AbstractReqModel {

    private GetUserNotificationResponse response;

    public GetUserNotificationModel(RequestHandler handler) {
        super(handler);
    }

    @Override
    protected void onResponse(int requestCode, String content, CallbackData data, AbstractProxyId id) {
        // Replies under any other code are ignored, and the previous response stays in place.
        switch (requestCode) {
            case 11017:
                response = SvnApi.fromJson(content, GetUserNotificationResponse.class);
                break;
        }
    }

    public void requestNotifications() {
        AccountProxy mProxy = new AccountProxy(11017,
                AbstractProxy.REQUEST_METHOD.APACHE_POST, this);
        mProxy.fetchNotifications();
        updateProxy(mProxy);
    }

    public void requestNotifications(boolean isblock) {
        AccountProxy mProxy = new AccountProxy(11017,
                AbstractProxy.REQUEST_METHOD.APACHE_POST, this);
        mProxy.fetchNotifications();
        updateProxy(mProxy);
    }

    /**
     * Returns null until the first 11017 reply has been parsed.
     */
    public GetUserNotificationResponse getResponse() {
        return response;
    }

}
