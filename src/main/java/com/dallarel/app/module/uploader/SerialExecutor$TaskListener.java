package com.dallarel.app.module.uploader;

/**
 * Called on the executor's worker thread whenever its queue becomes empty.
 */
public interface SerialExecutor$TaskListener {
	void onQueueEmpty();
}
