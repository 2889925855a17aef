/*
 * Sends comment requests through CommentProxy to add, update, upload an image, attach a picture
 * and load the comment for an order and product. Only replies under 18001 (add) and 18005 (load by
 * order) are parsed with SvnApi.fromJson into the stored CommentBean. getComment and getCommentId
 * read that stored bean, so they reflect whichever of those two replies arrived last.
 */
package com.dallarel.app.model.comment;

import com.dallarel.app.bean.CommentBean;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.CommentProxy;
import com.dallarel.app.proxy.UploadFileProxyId;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxy;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class AddCommentModel extends AbstractReqModel {
	
	public long getCommentId() {
		return getComment().getCommentId();
	}
	
	public CommentBean getComment() {
		// Before any such reply this returns a fresh CommentBean on each call instead of null, so
		// getCommentId never throws for a missing comment.
		return (comment != null ? comment : new CommentBean());
	}
	
	private CommentBean comment;

	public AddCommentModel(RequestHandler handler) {
		super(handler);
	}

	@Override
	protected void onResponse(int requestCode, String content, CallbackData data, AbstractProxyId id) {
		switch (requestCode) {
			case 18001:
			case 18005:
				comment = SvnApi.fromJson(content, CommentBean.class);
				break;
		}
	}

	public void addComment(long productId, float score, String content,
			long orderId) {
		CommentProxy mProxy = new CommentProxy(
			18001, 
			AbstractProxy.REQUEST_METHOD.APACHE_POST, this);
		mProxy.submitComment(productId, score, content, orderId);
		updateProxy(mProxy);
	}

	/**
	 * The reply under 18004 is not parsed, so after an update getComment still returns the bean
	 * from the last add or load.
	 */
	public void updateComment(long commentId, float score, String content) {


		CommentProxy mProxy = new CommentProxy(
			18004, 
			AbstractProxy.REQUEST_METHOD.APACHE_POST, this);
		mProxy.updateComment(commentId, score, content);
		updateProxy(mProxy);

	}

	public void uploadCommentImage(String path, long targetId,
			long commentId, long index) {
		// The upload is keyed by an UploadFileProxyId carrying 18002 with the path, commentId and
		// index rather than by a plain code; targetId goes only to uploadCommentImage.
		CommentProxy mProxy = new CommentProxy(
			AbstractProxy.REQUEST_METHOD.APACHE_UPLOAD, this,
			new UploadFileProxyId(18002,
			path, commentId, index));
		mProxy.uploadCommentImage(path, targetId);
		updateProxy(mProxy);
	}

	public void addCommentAttachment(String attachment,
			long targetId) {


		// The attachment string and targetId go to addCommentPic under 18003, whose reply is not
		// stored.
		CommentProxy mProxy = new CommentProxy(
				18003,
				AbstractProxy.REQUEST_METHOD.APACHE_POST, this);
		mProxy.addCommentPic(attachment, targetId);
		updateProxy(mProxy);


	}
	
	
	/**
	 * The reply under 18005 replaces any comment stored from an earlier add or load.
	 */
	public void loadCommentByOrder(long orderId, long productId) {
		CommentProxy mProxy = new CommentProxy(18005,
				AbstractProxy.REQUEST_METHOD.APACHE_POST, this);
		mProxy.getCommentByOrder(orderId, productId);
		updateProxy(mProxy);
	}

}
