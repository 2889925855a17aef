/*
 * Posts a discussion with optional pictures, uploading the pictures first. startUpload stores the
 * text and ids, then either posts at once when there are no pictures or hands the local paths to
 * UploadManager. That manager reports progress, success and failure as messages to UploadHandler,
 * on the thread the Handler was created on. On success the uploaded responses are joined into a
 * comma-separated URL list and DiscussModel.post sends it. The server reply for id 26021 reaches
 * onHandleData or onHandleErr and is forwarded to the view.
 */
package com.dallarel.app.module.tzone.presenter;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.dallarel.app.bean.community.PicObj;
import com.dallarel.app.bean.im.response.UploadImgResponse;
import com.dallarel.app.model.tzone.DiscussModel;
import com.dallarel.app.module.tzone.view.AddDiscussionUICallback;
import com.dallarel.app.module.tzone.view.AddDiscussionView;
import com.dallarel.app.module.uploader.IUploader;
import com.dallarel.app.module.uploader.UploadManager;
import com.tornerex.lib.framework.mvp.presenter.MvpBasePresenter;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.util.debug.Logger;

import java.util.ArrayList;

public class AddDiscussionPresenter extends MvpBasePresenter<AddDiscussionView> implements AddDiscussionUICallback, IDataReceiver {
	private UploadManager uploadManager;
	private Handler uploadHandler = new UploadHandler(this);
	private DiscussModel model;
	/**
	 * startUpload overwrites this before sendDiscussion reads it.
	 */
	private long itemId = 125l;
	private long userId;
	private String text;
	/**
	 * sendDiscussion reads it by keys 0 to size-1; null when the post has no pictures.
	 */
	private SparseArray<UploadImgResponse> uploadedPics;
	
	public void startUpload(final ArrayList<PicObj> pics, String content, long itemId, long userId) {
		this.text = content;
		this.itemId = itemId;
		this.userId = userId;
		// pics must be non-null; an empty list skips uploading and posts the text right away.
		int picCount = pics.size();
		if (picCount == 0) {
			// Cleared so pictures from an earlier call are not attached to this post.
			uploadedPics = null;
			sendDiscussion();
		} else {
			// A new manager is made per call, so cancelUpload stops only the most recent one.
			uploadManager = new UploadManager(uploadHandler);
			ArrayList<String> localPaths = new ArrayList<String>(picCount);
			for (PicObj obj : pics) {
				localPaths.add(obj.getPicUrl());
			}
			uploadManager.uploadFiles(localPaths);
		}
	}
	
	public void cancelUpload() {
		if (uploadManager != null) {
			uploadManager.shutdown();
		}
	}

	@Override
	public void onHandleData(AbstractProxyId id) {
		if (!isViewAttached()) return;
		
		switch(id.getValue()){
		case 26021:
			// Progress is set to 100 before success so the bar ends full, even for a post without
			// pictures that got no progress messages.
			getView().showProgress(100);
			getView().showSuccess(model.getResult());
			break;
		}

	}

	@Override
	public void onHandleErr(AbstractProxyId id, int statusCode, String errInfo) {
		if (!isViewAttached()) return;
		
		switch(id.getValue()){
		case 26021:
			getView().showError(errInfo);
			break;
		}

	}

	@Override
	public void onPreHandleData(AbstractProxyId id, int statusCode, String errInfo) {

	}
	
	static class UploadHandler extends Handler {
		private AddDiscussionPresenter presenter;

		public UploadHandler(AddDiscussionPresenter presenter) {
			this.presenter = presenter;
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (presenter==null || !(presenter instanceof AddDiscussionPresenter))return;
			
			// what 34 carries a progress value in arg1, 35 a SparseArray of upload responses, and
			// 36 a SparseArray of failure messages.
			if (msg.what == 34) {
				presenter.showUploadProgress(msg.arg1);
			} else if (msg.what == 35) {
				@SuppressWarnings("unchecked")
				SparseArray<UploadImgResponse> pics = (SparseArray<UploadImgResponse>) msg.obj;
				presenter.onPicsUploaded(pics);
			} else if (msg.what == 36) {
				@SuppressWarnings("unchecked")
				SparseArray<String> failList = (SparseArray<String>) msg.obj;
				// Only the first failure message is shown; an empty list falls back to a fixed
				// upload-failed text.
				String failInfo = failList.size()>0 ? failList.valueAt(0) : "图片上传失败";
				presenter.showError(failInfo);
			}
		}
		
	}
	
	static class TestUploader implements IUploader {
		private ArrayList<String> failedKeys;
		private UploadManager manager;
		
		@Override
		public UploadImgResponse uploadImage(String key) {
			switch(manager.getRetryCount()) {
			case 0:
				failedKeys.clear();
				failedKeys.add("0");
				failedKeys.add("1");
				break;
			case 1:
				failedKeys.clear();
				failedKeys.add("1");
				break;
			case 2:
				failedKeys.clear();
				break;
			default:
				break;
			}
			UploadImgResponse res = null;
			if (!failedKeys.contains(key)) {
				res = new UploadImgResponse();
				res.setPicUrl("upload_ok_" + key);
			}
			return res;
		}
	}
	
	protected String buildPicUrl(UploadImgResponse pic) {
		// A null response yields an empty string; otherwise domain, "upload/" and path are joined,
		// e.g. domain "d/" and path "a.jpg" give "d/upload/a.jpg".
		return pic==null ? "" : (pic.getPicDomain() + "upload/" + pic.getPicUrl());
	}
	
	private void sendDiscussion() {
		if (model == null) model = new DiscussModel(new RequestHandler(this));
		StringBuilder buffer = new StringBuilder("");
		if (uploadedPics != null) {
			// Keys are read by index with get, so a missing key gives null and thus an empty
			// entry. Example: paths a and b with domain "d/" build "d/upload/a,d/upload/b," before
			// the trailing comma is cut.
			for (int i=0; i<uploadedPics.size(); i++) {
				buffer.append(buildPicUrl(uploadedPics.get(i)));
				buffer.append(",");
			}
		}
		// Drops the trailing comma; with no pictures the buffer stays empty and an empty picture
		// string is posted.
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length()-1);
			Logger.log(Logger.SCOPE.FRAMEWORK, "AddDiscussPresenter:sendDiscussion > pics:" + buffer.toString());
		}
		model.post(String.valueOf(itemId), buffer.toString(), String.valueOf(userId), text);
	}
	
	/**
	 * Called from UploadHandler when the upload-success message arrives.
	 */
	private void onPicsUploaded(SparseArray<UploadImgResponse> results) {
		uploadedPics = results;
		sendDiscussion();
	}
	
	private void showError(String errorInfo) {
		// The view may have detached while uploads ran, so the message is dropped then.
		if (!isViewAttached()) return;
		getView().showError(errorInfo);
	}
	
	/**
	 * Shows the upload progress in the view.
	 */
	private void showUploadProgress(int progress) {
		if (!isViewAttached()) return;
		getView().showProgress(progress);
	}
}
