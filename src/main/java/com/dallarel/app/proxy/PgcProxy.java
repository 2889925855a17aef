/*
 * Sends paged listing requests. listPgcPages carries a numeric page index and size together with
 * an opaque page token, in that key order.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class PgcProxy extends TornerexProxy{

    public PgcProxy(int p_cmdId, REQUEST_METHOD p_method,
            AbstractModel p_model) {
        super(p_cmdId, p_method, p_model);
    }

    public void listPgcPages(int pageIndex,
            int pageSize,
            String pageToken) {
        setParams(new String[]{"pageIndex", "pageSize","pageToken"},
                new Object[]{pageIndex, pageSize, pageToken});
    }
}
