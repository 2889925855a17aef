/*
 * Sets up index requests; buildRequestHeaders, getIndexRecommend and getNativeH5Config all make
 * the same setParams(null, null) call, so they differ only by name.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

/**
 * 首页
 *
 */
public class IndexProxy extends TornerexProxy {
     public IndexProxy(int requestType, REQUEST_METHOD rm,AbstractModel model) {
        super(requestType,rm, model);
    }
    public void buildRequestHeaders() {
        setParams( null, null );
    }
   public void getIndexRecommend() {
        setParams( null, null );
    }
   public void getNativeH5Config() {
        setParams( null, null );
   }

}
