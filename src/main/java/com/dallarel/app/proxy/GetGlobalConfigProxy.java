/*
 * Sets up a request that names no parameters of its own: buildRequestHeaders hands setParams null
 * for both the key and the value arrays.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

/**
 * 从服务器获得配置信息  
 */
public class GetGlobalConfigProxy extends TornerexProxy {
     public GetGlobalConfigProxy(int requestType, REQUEST_METHOD rm, AbstractModel model) {
        super( requestType, rm, model);
    }
    public void buildRequestHeaders() {
        setParams( null, null );
    }
}
