/*
 * Request proxy with a single parameterless call: buildRequestHeaders passes null key and value
 * arrays to setParams.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy;

/**
 * 默认显示的推荐搜索词
 */
public class DefaultSearchRecordProxy extends TornerexProxy {
    public DefaultSearchRecordProxy(int proxyId, AbstractProxy.REQUEST_METHOD method,AbstractModel model) {
        super(proxyId,method, model);
    }

    public void buildRequestHeaders() {
        this.setParams(null, null);
    }
}
