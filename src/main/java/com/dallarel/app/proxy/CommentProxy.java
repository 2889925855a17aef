/*
 * Fills the parameters for product comments: submitting and updating a comment, attaching an
 * uploaded image or a picture URL, and fetching the comment for one product of an order. Its id is
 * always an UploadFileProxyId, either built from an int or passed in.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class CommentProxy extends TornerexProxy {

	public CommentProxy(int proxyId, REQUEST_METHOD method, AbstractModel model) {
		// The int id is wrapped in an UploadFileProxyId, so both constructors end in the same
		// super form.
		super(method, model, new UploadFileProxyId(proxyId));
	}

	public CommentProxy(REQUEST_METHOD method, AbstractModel model, UploadFileProxyId id) {
		super(method, model, id);
	}
	
	public void submitComment(long prdId, float star, String content, long orderId){
		// The product key is prdId here but productId in getCommentByOrder. Each request keeps its
		// own spelling.
		this.setParams(new String[]{"prdId","star","content","orderId"}, 
				new Object[]{prdId, star, content, orderId});
	}
	
	public void updateComment(long commentId, float star, String content){
		this.setParams(new String[]{"commentId", "star", "content"}, 
				new Object[]{commentId, star, content});
	}
	
	/**
	 * Sends a file together with the comment id, whereas addCommentPic sends a URL string instead
	 * of a file.
	 */
	public void uploadCommentImage(String file, long commentId) {
		this.setParams(new String[]{"file","commentId"}, new Object[]{file, commentId});
	}
	
	public void addCommentPic(String picUrl, long commentId) {
		this.setParams(new String[]{"picUrl","commentId"}, new Object[]{picUrl, commentId});
	}
	
	public void getCommentByOrder(long orderId, long productId){
		this.setParams(new String[]{"orderId","productId"}, new Object[]{orderId, productId});
	}
	
}
