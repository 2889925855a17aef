/*
 * Request proxy with one call, buildRequestHeaders, which sets null keys and values, so no
 * parameters are added.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy;

public class ContactUsProxy extends TornerexProxy {
    public ContactUsProxy(int proxyId, AbstractProxy.REQUEST_METHOD method,AbstractModel model) {
        super(proxyId,method, model);
    }

    public void buildRequestHeaders() {
        this.setParams(null, null);
    }
}
