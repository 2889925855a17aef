/*
 * Sends a reordering request as a single detailsSort string. The request method is fixed to
 * APACHE_POST whatever the caller wants.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class RearrangeProductOrderProxy extends TornerexProxy {
    public RearrangeProductOrderProxy(int p_cmdId, AbstractModel p_model) {
        // No request method argument is taken, so every instance posts.
        super(p_cmdId, REQUEST_METHOD.APACHE_POST, p_model);
    }
    
    public void rearrangeByDetails(String detailsSort) {
        setParams(new String[] {
                        "detailsSort"
                    }, new Object[] {
                        detailsSort
                    });
    }
    
}
