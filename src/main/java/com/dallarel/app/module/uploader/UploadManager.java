/*
 * Uploads a list of files in order on a SerialExecutor and records successes and failures by list
 * index. It reports through the handler: message 34 carries the percent done after each success.
 * Message 35 carries the success results when the queue drains with no failures, and 36 carries
 * the failure messages once retries run out. When the queue drains with failures, the listener
 * queues the failed files again.
 */
package com.dallarel.app.module.uploader;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dallarel.app.bean.im.response.UploadImgResponse;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;

import java.util.List;

public class UploadManager {

	private SerialExecutor           executor = new SerialExecutor();
	private static final IUploader   DEFAULT_UPLOADER = new DefaultUploaderImpl(); //默认实现
	/**
	 * Package-private so another IUploader can replace the default.
	 */
	IUploader 			             uploader = DEFAULT_UPLOADER; //外部指定要执行的上传操作实现，如无指定，就执行默认的上传图片操作
	/**
	 * These arrays are keyed by each file's position in the list passed to uploadFiles, so retried
	 * files write back to their original slot.
	 */
	SparseArray<UploadImgResponse>   successResults;
	/**
	 * Denominator for the percent sent with message 34.
	 */
	int                              totalCount;
	int                              retryCount;
	SparseArray<String>              failedFiles;
	SparseArray<String>              failedMessages;
	Handler                          handler;
	private int              		 maxRetries = 4;     
	
	public int getRetryCount() {
		return retryCount;
	}

	
	/**
	 * The listener is registered here, so draining the queue always leads to a retry or a finish
	 * message.
	 */
	public UploadManager(Handler handler) {
		successResults = new SparseArray<UploadImgResponse>();
		failedFiles    = new SparseArray<String>();
		failedMessages = new SparseArray<String>();
		this.handler   = handler;
		
		executor.setTaskListener(new RetryOrFinishListener(this, handler));
	}

	/**
	 * A null list queues nothing. Tasks are queued in index order and run one at a time.
	 */
	public void uploadFiles(List<String> urls) {
		if (urls != null) {
			totalCount = urls.size();
		}
		
		if (urls != null && !executor.isShutdown()) {
			for (int i = 0; i < totalCount; i++) {
				executor.execute(new UploadTask(this, urls.get(i), i));
			}
		}
	}
	 			
	public void shutdown() {
		executor.shutdown();
	}



	//失败的文件自动重传
	public void retryFailed(boolean userInit) {
		// A user-started retry resets the count, so it gets the full number of rounds.
		if (userInit) retryCount = 0;
		retryCount++;
		// With maxRetries 4, starting from 0: the first three drains with failures raise the count
		// to 1, 2 and 3 and retry. The fourth drain raises it to 4 and sends message 36 instead.
		if (retryCount >= maxRetries) {
			Message.obtain(UploadManager.this.handler, 36, failedMessages).sendToTarget();
		} else {
			int failed = failedFiles.size();
			Logger.log(Logger.SCOPE.FRAMEWORK, "UploadManager:######" + "第" + retryCount + "次重试,失败图片：" + failed + "张");
			//拷贝一份错误列表副本，用来临时存放重试过程中失败的图片（避免过程中发生修改）。
			SparseArray<String> repeat_failedFiles = failedFiles.clone();  //copy
			for (int i = 0; i < failed; i++) {
				// keyAt gives the original list index, so each retried task updates the same
				// entries.
				int keyIndex = repeat_failedFiles.keyAt(i); 
				UploadTask uploadTask = new UploadTask(this, repeat_failedFiles.get(keyIndex), keyIndex);
				executor.execute(uploadTask);
			}
		}
	}

	static class RetryOrFinishListener implements SerialExecutor.TaskListener {

		final Handler handler;
		final UploadManager manager;

		RetryOrFinishListener(UploadManager manager, Handler handler) {
			this.manager = manager;
			this.handler = handler;
		}

		@Override
		public void onQueueEmpty() {
			// Runs on the executor thread after the last queued task has ended.
			if (manager.failedFiles.size() > 0)
			{   //失败的文件自动重试
				manager.retryFailed(false);
			}
			else
			{
				// The live successResults array itself is sent, not a copy.
				Message.obtain(handler, 35, manager.successResults).sendToTarget();
			}
		}
	}

	static class DefaultUploaderImpl implements IUploader { //默认上传文件的实现

		@Override
		public UploadImgResponse uploadImage(String filePath) {
			// Never returns null; failure is signalled by a non-empty error message. The body is
			// parsed only when it is non-empty and the reply holds no exception, and a failed
			// parse becomes a response carrying an error message.
			UploadImgResponse resp = new UploadImgResponse();
			ReqReply reply = FileUploader.INSTANCE.uploadFile(filePath);
			if (reply != null){
				String body = reply.getBody();
				if (!TextUtils.isEmpty(body) && reply.getException() == null) {
					resp = GsonUtil.fromJson(body, UploadImgResponse.class);
					if(resp == null) {
						resp = new UploadImgResponse();
						resp.setErrorMsg("上传图片时出错");
					}
				} else {
					resp.setErrorMsg(TextUtils.isEmpty(reply.getMessage()) ? "上传图片时出错" : reply.getMessage());
				}
			} else {
				resp.setErrorMsg("上传图片时出错");
			}
			return resp;
		}

	}

	static class UploadTask implements Runnable {

		final UploadManager owner;

		public UploadTask(UploadManager manager, String filePath, int index) {
			owner = manager;
			this.filePath = filePath;
			this.index = index;
		}

		private String filePath;
		private int   index;

		@Override
		public void run() {
			synchronized (this) {
				Logger.log(Logger.SCOPE.FRAMEWORK, "UploadManager:upload file:" + filePath);
				UploadImgResponse response = owner.uploader.uploadImage(filePath);

				// An empty error message counts as success. Progress uses integer division, so 1
				// success out of 3 files sends 33.
				if (TextUtils.isEmpty(response.getErrorMsg())) {
					String more = (owner.retryCount > 0) ? "#第 " + owner.retryCount + "次重试," : "";
					Logger.log(Logger.SCOPE.FRAMEWORK, "UploadManager:" + more  + "upload file success:" + response);
					owner.successResults.put(index, response);

					// A success during a retry clears that index's earlier failure, so the next
					// drain sees fewer failed files.
					if (owner.failedFiles.get(index) != null) {
						owner.failedFiles.remove(index);
						if (owner.failedMessages.get(index) != null) {
							owner.failedMessages.remove(index);
						}
					}
					//计算成功百分比，发送消息，通知UI发生变化
					Message.obtain(owner.handler, 34, owner.successResults.size() * 100 / owner.totalCount, 0).sendToTarget();
				} else {
					String more = (owner.retryCount > 0) ? "#第 " + owner.retryCount + "次重试," : "";
					Logger.log(Logger.SCOPE.FRAMEWORK, "UploadManager:" + more + "upload file failed:" + filePath);
					// put overwrites any failure recorded at this index in an earlier round.
					owner.failedFiles.put(index, filePath);
					owner.failedMessages.put(index, response.getErrorMsg());
				}
			}
		}

	}
}
