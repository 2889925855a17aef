/*
 * Runs submitted tasks one after another on a single background thread. Each task is wrapped so
 * that when it ends, even by throwing, the next queued task is handed to that thread. When the
 * queue drains, the listener's onQueueEmpty is called on that worker thread while the lock is
 * held. The active field tells execute whether a chain is already running.
 */
package com.dallarel.app.module.uploader;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SerialExecutor implements Executor {

	final Queue<Runnable> tasks = new ArrayDeque<Runnable>();
	private final ExecutorService threadPool = Executors.newSingleThreadExecutor();
	private Executor executor = threadPool;
	private Runnable active;

	private TaskListener listener;
	public void setTaskListener(TaskListener listener) {
		this.listener = listener;
	}

	@Override
	public synchronized void execute(final Runnable r) {
		// A new chain starts only when none is active; otherwise the running chain picks up the
		// task when the current one ends.
		tasks.offer(new ChainedTask(this, r));
		if (active == null) {
			scheduleNext();
		}
	}

	protected synchronized void scheduleNext() {
		// A null poll resets active to null, so the next execute starts a fresh chain. A listener
		// calling execute re-enters the lock on the same thread and starts that chain.
		if ((active = tasks.poll()) == null) {
			if (listener != null) {
				listener.onQueueEmpty();
			}
		} else if (active != null) {
			// After shutdown the polled task is dropped without running.
			if (!((ExecutorService)executor).isShutdown()) {
				executor.execute(active);
			}
		}
	}
	
	public void shutdown() {
		if (!isShutdown()) {
			((ExecutorService)executor).shutdown();
		}
	}
	
	public boolean isShutdown() {
		if (executor instanceof ExecutorService) {
			return ((ExecutorService)executor).isShutdown();
		} else {
			return false;
		}
	}

	static class ChainedTask implements Runnable {

		final SerialExecutor executor;

		ChainedTask(SerialExecutor executor, Runnable task) {
			this.executor = executor;
			this.task = task;
		}

		final Runnable task;

		@Override
		public void run() {
			// The finally block keeps the chain moving even when a task throws.
			try {
				task.run();
			} finally {
				executor.scheduleNext();
			}
		}
	}

	public interface TaskListener {
		void onQueueEmpty();
	}
}
