package com.dallarel.app.module.uploader;

/**
 * Wraps a task so scheduleNext runs after it, even on exceptions.
 */
class SerialExecutor$1 implements Runnable {
	
	final SerialExecutor executor;
	
	SerialExecutor$1(SerialExecutor executor, Runnable task) {
		this.executor = executor;
		this.task = task;
	}
	
	final Runnable task;
	
	@Override
	public void run() {
		try {
			task.run();
		} finally {
			executor.scheduleNext();
		}
	}
}
