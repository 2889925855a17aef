package com.dallarel.app.module.uploader;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.dallarel.app.bean.im.response.UploadImgResponse;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;

import java.util.List;

/**
 * Uploads files serially, keyed by their list index. The handler gets what 34 with a percentage in
 * arg1, 35 with successResults, and 36 with failedMessages once retries run out.
 */
public class UploadManager {

	private SerialExecutor           executor = new SerialExecutor();
	private static final IUploader   DEFAULT_UPLOADER = new UploadManager$DefaultUploaderImpl(); //默认实现
	IUploader 			             uploader = DEFAULT_UPLOADER; //外部指定要执行的上传操作实现，如无指定，就执行默认的上传图片操作
	SparseArray<UploadImgResponse>   successResults;
	int                              totalCount;
	int                              retryCount;
	SparseArray<String>              failedFiles;
	SparseArray<String>              failedMessages;
	Handler                          handler;
	/**
	 * retryCount reaches 4 on the fourth retryFailed call, so a failing file gets the first pass
	 * plus 3 retries before what 36.
	 */
	private int              		 maxRetries = 4;     
	
	public int getRetryCount() {
		return retryCount;
	}

	
	public UploadManager(Handler handler) {
		successResults = new SparseArray<UploadImgResponse>();
		failedFiles    = new SparseArray<String>();
		failedMessages = new SparseArray<String>();
		this.handler   = handler;
		
		executor.setTaskListener(new UploadManager$1(this, handler));
	}

	/**
	 * Index i becomes the key in successResults, failedFiles and failedMessages. Nothing is queued
	 * after shutdown.
	 */
	public void uploadFiles(List<String> urls) {
		if (urls != null) {
			totalCount = urls.size();
		}
		
		if (urls != null && !executor.isShutdown2()) {
			for (int i = 0; i < totalCount; i++) {
				executor.execute(new UploadManager$UploadTask(this, urls.get(i), i));
			}
		}
	}
	 			
	public void shutdown() {
		executor.shutdown2();
	}



	//失败的文件自动重传
	public void retryFailed(boolean userInit) {
		// A user-started retry resets the count, so it gets a full retry budget again.
		if (userInit) retryCount = 0;
		retryCount++;
		if (retryCount >= maxRetries) {
			Message.obtain(UploadManager.this.handler, 36, failedMessages).sendToTarget();
		} else {
			int failed = failedFiles.size();
			Logger.log(Logger.SCOPE.FRAMEWORK, "UploadManager:######" + "第" + retryCount + "次重试,失败图片：" + failed + "张");
			//拷贝一份错误列表副本，用来临时存放重试过程中失败的图片（避免过程中发生修改）。
			SparseArray<String> repeat_failedFiles = failedFiles.clone();  //copy
			// Keys come from the copy, while successful tasks remove their index from failedFiles.
			for (int i = 0; i < failed; i++) {
				int keyIndex = repeat_failedFiles.keyAt(i); 
				UploadManager$UploadTask uploadTask = new UploadManager$UploadTask(this, repeat_failedFiles.get(keyIndex), keyIndex);
				executor.execute(uploadTask);
			}
		}
	}
}
