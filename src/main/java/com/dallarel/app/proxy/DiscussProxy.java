/*
 * Prepares one discussion submission in which all four values are strings; the picture URL goes
 * out under the key pics.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class DiscussProxy extends TornerexProxy {

    public DiscussProxy(int proxyId, REQUEST_METHOD method, AbstractModel model) {
        super(proxyId, method, model);
    }

    public void submitDiscuss(String topicId, String picUrl, String productId, String content) {
        // Passes a String array as the values and true as the third argument, the same setParams
        // overload that AccountProxy.uploadAvatar uses.
        this.setParams(new String[] {
                "topicId", "pics", "productId", "content"
        }, new String[] {
                topicId, picUrl, productId, content
        }, true);
    }
}
