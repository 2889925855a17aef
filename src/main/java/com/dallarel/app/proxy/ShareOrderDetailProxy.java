/*
 * Posts replies and comments on a shared order detail. Both methods pass false as the header flag
 * of the TornerexProxy setParams override.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class ShareOrderDetailProxy extends TornerexProxy {

    public ShareOrderDetailProxy(int p_cmdId, REQUEST_METHOD p_method,
            AbstractModel p_model) {
        super(p_cmdId, p_method, p_model);
    }

    public void replyToShare(
            String content,
            String replyId,
            String id
            ) {
        // The keys run id, replyId, content, the reverse of the argument order, and the value
        // array follows the keys, not the arguments.
        setParams(new String[] {"id", "replyId", "content"}, new Object[] {id, replyId, content},false);
    }
    
    public void commentOnShare(
            String content,
            String id
            ) {
        setParams(new String[] {"id", "content"}, new Object[] {id, content},false);
    }
    
}
