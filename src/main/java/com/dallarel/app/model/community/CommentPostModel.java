/*
 * Posts a comment and keeps the raw reply text for the caller. postComment builds a POST
 * CommentPostProxy tagged 26011 and passes it to updateProxy. When onResponse later sees that same
 * id, it stores the response string that getCommentResult returns.
 */
package com.dallarel.app.model.community;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.community.CommentPostProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class CommentPostModel extends AbstractReqModel {

    /**
     * Unparsed reply body of the latest comment post; null until a reply with id 26011 arrives.
     */
    private String commentResult;

    public CommentPostModel(RequestHandler handler) {
        super(handler);
    }

    @Override
    protected void onResponse(int reqId, String response,
            CallbackData params, AbstractProxyId proxyId) {
        switch (reqId) {
            // post comment request
            case 26011:
            {
                // Each new reply overwrites the previous one, so only the latest post's result is
                // kept.
                this.commentResult = response;
            }
                break;

            default:

                break;
        }
        
    }

    public void postComment(int topicId,int replyId,String comment) {
        // The id 26011 given here is the one onResponse matches to store the result.
        CommentPostProxy proxy = new CommentPostProxy(REQUEST_METHOD.APACHE_POST, this,26011);
        proxy.postComment(topicId, replyId, comment);
        updateProxy(proxy);
    }

    public String getCommentResult() {
        return commentResult;
    }

}
