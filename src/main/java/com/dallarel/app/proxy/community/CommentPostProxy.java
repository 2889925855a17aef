/*
 * Request proxy for posting a comment; the constructor passes its arguments straight to
 * TornerexProxy.
 */
package com.dallarel.app.proxy.community;

import com.dallarel.app.proxy.TornerexProxy;
import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class CommentPostProxy extends TornerexProxy {

	public CommentPostProxy(REQUEST_METHOD method, AbstractModel model,
			int taskId) {
		super(method, model, taskId);
	}

	public void postComment( int topicId, int replyId, String content ){
		// Names and values line up by position, so topicId is sent under "id"; the ints are boxed
		// into the Object array.
		setParams(new String[]{"id", "replyId", "content"},
				new Object[]{topicId, replyId, content});
	}
}
