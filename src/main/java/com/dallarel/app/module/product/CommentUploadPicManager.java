/*
 * Uploads a comment's pictures and tracks each picture's state in two ways: rows in a local
 * database and app broadcasts. uploadPic stores each path with status 0, starts its upload through
 * the shared model, then sets status 1 and broadcasts "uploading". Results come back through the
 * IDataReceiver callbacks on the same instance. Proxy value 18002 sets status 3 (finished), and
 * errors or pre-handle notices set status 2 (failed). Every broadcast carries UPLOAD_PIC_ACTION
 * with the status, the path and the product and order ids. Those ids are the key the database rows
 * are updated by.
 */
package com.dallarel.app.module.product;

import android.content.Intent;

import com.dallarel.app.bean.CommentPic;
import com.dallarel.app.model.comment.AddCommentModel;
import com.dallarel.app.proxy.UploadFileProxyId;
import com.dallarel.storage.CommentUploadPicDbAdapter;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.util.ApplicationUtil;

import java.util.List;

/** 
 * 发送评论时，处理评论图片上传逻辑
 */
public enum CommentUploadPicManager implements IDataReceiver
{
	/**
	 * Single enum instance, so one reqHandler and one mModel serve every upload. All callbacks
	 * land here.
	 */
	INSTANCE;
	public static final String UPLOAD_PIC_STATUS = "upload_pic_status";
	/**
	 * Broadcast status codes. The database calls below write the same numbers as literals (0, 1,
	 * 2, 3).
	 */
	public static final int UPLOAD_PIC_PREPARE = 0;
	public static final int UPLOAD_PIC_UPLOADING = 1;
	public static final int UPLOAD_PIC_FAILED = 2;
	public static final int UPLOAD_PIC_FINISHED = 3;
	
	public static final String UPLOAD_PIC_PATH = "upload_pic_path";
	public static final String UPLOAD_PIC_ACTION = "upload_comment_pic";
	public static final String UPLOAD_PIC_PRODUCT_ID = "upload_pic_product_id";
	/**
	 * Extra key under which sendBroadCast puts the order id.
	 */
	public static final String UPLOAD_PIC_ORDER_ID = "upload_pic_comment_id";
		
	protected RequestHandler reqHandler = new RequestHandler(this);
	private AddCommentModel mModel = new AddCommentModel(reqHandler);
	/**
	 * commentPicPaths must be non-null. An empty list inserts and broadcasts nothing. commentId
	 * goes only to the upload request, not to the database row.
	 */
	public void uploadPic(List<String> commentPicPaths,long orderId,long productId,long commentId)
	{
		CommentUploadPicDbAdapter mPicDb = new CommentUploadPicDbAdapter(ApplicationUtil.getContext());
		for(String curPic : commentPicPaths)
		{
			// Each picture broadcasts PREPARE before its row is inserted. For two paths the
			// sequence is PREPARE, UPLOADING, PREPARE, UPLOADING.
			sendBroadCast(curPic,UPLOAD_PIC_PREPARE,orderId, productId);
			// 插入到数据库中（跟踪状态）
			mPicDb.insertPic(new CommentPic(orderId, curPic, 0, productId));
			// 开始上传文件
			mModel.uploadCommentImage(curPic, commentId, productId, orderId);
			// 更新状态
			mPicDb.updatePicStatus(curPic, orderId, productId, 1);
			sendBroadCast(curPic, UPLOAD_PIC_UPLOADING, orderId, productId);
		}
	}

	@Override
	public void onPreHandleData(AbstractProxyId proxyId, int state, String description) {
		// Any pre-handle notice is handled exactly like an error, so the picture is marked failed
		// (status 2).
		onHandleErr(proxyId, state, description);
	}
	
	
	@Override
	public void onHandleData(AbstractProxyId proxyId)
	{
		// A proxy that is not an UploadFileProxyId throws ClassCastException here. A null proxy is
		// skipped.
		UploadFileProxyId uploadProxy = (UploadFileProxyId)proxyId;
		if(uploadProxy != null) onHandleData(uploadProxy);
	}

	public void onHandleData(UploadFileProxyId proxyId) {
		// Only value 18002 is handled. Any other value leaves the row at its earlier status and
		// sends no broadcast.
		switch(proxyId.getValue())
		{
		case 18002:
			CommentUploadPicDbAdapter mPicDb = new CommentUploadPicDbAdapter(ApplicationUtil.getContext());
			mPicDb.updatePicStatus(proxyId.getPath(), proxyId.getOrderId(), proxyId.getProductId(), 3);
			sendBroadCast(proxyId.getPath(), UPLOAD_PIC_FINISHED, proxyId.getOrderId(), proxyId.getProductId());
			break;
		}
	}

	@Override
	public void onHandleErr(AbstractProxyId proxyId, int state, String description) {
		UploadFileProxyId uploadProxy = (UploadFileProxyId)proxyId;
		if(uploadProxy != null) 
		{
			CommentUploadPicDbAdapter mPicDb = new CommentUploadPicDbAdapter(ApplicationUtil.getContext());
			mPicDb.updatePicStatus(uploadProxy.getPath(), uploadProxy.getOrderId(), uploadProxy.getProductId(), 2);
			sendBroadCast(uploadProxy.getPath(), UPLOAD_PIC_FAILED, uploadProxy.getOrderId(), uploadProxy.getProductId());
		}
		
	}

	/** 
	 * @param path 图片本地路径
	 * @param status 图片上传状态
	 * @param orderId
	 * @param productId
	 */
	private void sendBroadCast(String path, int status,long orderId,long productId)
	{
		// Sent through the application context, so any receiver registered for UPLOAD_PIC_ACTION
		// gets it, whatever screen is open.
		Intent broadcast = new Intent(CommentUploadPicManager.UPLOAD_PIC_ACTION);
		broadcast.putExtra(CommentUploadPicManager.UPLOAD_PIC_STATUS, status);
		broadcast.putExtra(CommentUploadPicManager.UPLOAD_PIC_PATH, path);
		broadcast.putExtra(CommentUploadPicManager.UPLOAD_PIC_PRODUCT_ID, productId);
		broadcast.putExtra(CommentUploadPicManager.UPLOAD_PIC_ORDER_ID, orderId);
		ApplicationUtil.getContext().sendBroadcast(broadcast);
	}

	
}
