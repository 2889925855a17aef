/*
 * Like the global config proxy, prepares a request whose only setup step, buildRequestHeaders,
 * passes null keys and values to setParams, so it names no parameters.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

/**
 * 搜索
 */
public class GetHotQueryProxy extends TornerexProxy {

     public GetHotQueryProxy(int requestType, REQUEST_METHOD rm,
                             AbstractModel model) {
        super(requestType, rm, model);
    }
    public void buildRequestHeaders() {
        setParams( null, null );
    }

}
