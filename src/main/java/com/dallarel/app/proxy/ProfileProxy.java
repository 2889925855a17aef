/*
 * Proxy whose only request, buildRequestHeaders, passes null key and value arrays, which
 * TornerexProxy's setParams override treats as empty.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class ProfileProxy extends TornerexProxy{
    public ProfileProxy(REQUEST_METHOD p_method,
            AbstractModel p_model,int p_cmdId) {
        // This constructor takes the command id last and uses the TornerexProxy overload that
        // forwards it to the command-id-first constructor.
        super(p_method, p_model,p_cmdId);
    }

    public void buildRequestHeaders(){
        setParams(null, null);
    }
}
