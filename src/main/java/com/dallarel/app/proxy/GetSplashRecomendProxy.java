/*
 * Prepares a request whose only parameter, set in buildRequestHeaders, is client with the value
 * android.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

/**
 * 获取开机启动推荐
 *
 */
public class GetSplashRecomendProxy extends TornerexProxy {

    public GetSplashRecomendProxy(int requestType, REQUEST_METHOD rm, AbstractModel model) {
        super(requestType, rm, model);
    }

    public void buildRequestHeaders() {
        String[] keys = { "client" };
        // A String array takes the place of the Object array of values the other proxies pass.
        String[] values = { "android" };
         setParams(keys, values);
    }

}
