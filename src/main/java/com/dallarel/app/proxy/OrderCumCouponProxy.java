/*
 * Proxy for a caller-chosen command id whose one method, buildRequestHeaders, passes empty key and
 * value arrays to setParams, so it adds no request fields of its own.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class OrderCumCouponProxy extends TornerexProxy{

    public OrderCumCouponProxy(int p_cmdId, REQUEST_METHOD p_method,
            AbstractModel p_model) {
        super(p_cmdId, p_method, p_model);
    }

    public void buildRequestHeaders() {
        setParams(new String[]{
        }, new Object[]{
        });
    }

}
