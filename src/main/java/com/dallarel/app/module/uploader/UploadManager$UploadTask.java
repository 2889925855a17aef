package com.dallarel.app.module.uploader;

import android.os.Message;
import android.text.TextUtils;

import com.dallarel.app.bean.im.response.UploadImgResponse;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;

class UploadManager$UploadTask implements Runnable {
	
	final UploadManager owner;
	
	public UploadManager$UploadTask(UploadManager manager, String filePath, int index) {
		owner = manager;
		this.filePath = filePath;
		this.index = index;
	}
	
	private String filePath;
	private int   index;
	
	@Override
	public void run() {
		// This locks only this task, not the manager. Shared arrays stay consistent because
		// SerialExecutor runs one task at a time.
		synchronized (this) {
			Logger.log(Logger.SCOPE.FRAMEWORK, "UploadManager:upload file:" + filePath);
			UploadImgResponse response = owner.uploader.uploadImage(filePath);
			
			if (TextUtils.isEmpty(response.getErrorMsg())) {
				String more = (owner.retryCount > 0) ? "#第 " + owner.retryCount + "次重试," : "";
				Logger.log(Logger.SCOPE.FRAMEWORK, "UploadManager:" + more  + "upload file success:" + response);
				owner.successResults.put(index, response);
			
				// Clearing the failure entries on success lets onQueueEmpty stop retrying.
				if (owner.failedFiles.get(index) != null) {
					owner.failedFiles.remove(index);
					if (owner.failedMessages.get(index) != null) {
						owner.failedMessages.remove(index);
					}
				}
				//计算成功百分比，发送消息，通知UI发生变化
				int obj = owner.successResults.size() * 100 / owner.totalCount;
				Message.obtain(owner.handler, 34, obj, 0).sendToTarget();
			} else {
				String more = (owner.retryCount > 0) ? "#第 " + owner.retryCount + "次重试," : "";
				Logger.log(Logger.SCOPE.FRAMEWORK, "UploadManager:" + more + "upload file failed:" + filePath);
				// A repeated failure overwrites the earlier path and message for this index.
				owner.failedFiles.put(index, filePath);
				owner.failedMessages.put(index, response.getErrorMsg());
			}
		}
	}
	
}
