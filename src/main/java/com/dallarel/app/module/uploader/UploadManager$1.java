package com.dallarel.app.module.uploader;

import android.os.Handler;
import android.os.Message;

/**
 * Runs each time the queue drains. It retries while any failures remain, otherwise it reports what
 * 35.
 */
class UploadManager$1 implements SerialExecutor.TaskListener {
	
	final Handler handler;
	final UploadManager manager;
	
	UploadManager$1(UploadManager manager, Handler handler) {
		this.manager = manager;
		this.handler = handler;
	}
	
	@Override
	public void onQueueEmpty() {
		if (manager.failedFiles.size() > 0)
		{   //失败的文件自动重试
			manager.retryFailed(false);
		}
		else
		{
			Message.obtain(handler, 35, manager.successResults).sendToTarget();
		}
	}
}
