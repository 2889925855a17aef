/*
 * Sends one availability check as an APACHE_POST with a single checkData parameter. The method is
 * fixed in the constructor, not chosen by the caller.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class BatchCheckAvailableProxy extends TornerexProxy {

    public BatchCheckAvailableProxy(int proxyId, AbstractModel model) {
        super(proxyId, REQUEST_METHOD.APACHE_POST, model);
    }

    public void checkAvailable(String checkData) {
        this.setParams(new String[]{"checkData"}, new Object[]{checkData});
    }

}
