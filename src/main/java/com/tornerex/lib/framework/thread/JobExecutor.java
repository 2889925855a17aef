/*
 * Runs submitted Runnables on a ThreadPoolExecutor whose threads come from a counter-naming
 * factory. execute rejects null with IllegalArgumentException before handing the task to the pool.
 */
package com.tornerex.lib.framework.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JobExecutor implements ThreadExecutor {

	//region private fields

	private static final int CORE_POOL_SIZE = 3;
	private static final int MAX_POOL_SIZE = 5;
	private static final long KEEP_ALIVE_TIME = 10L;
	private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

	private final BlockingQueue<Runnable> workQueue;
	private final ThreadFactory threadFactory;
    private final ThreadPoolExecutor threadPoolExecutor;

	//endregion

	//region Constructor functions

	public JobExecutor() {
		this.workQueue = new LinkedBlockingQueue<Runnable>();
		this.threadFactory = new JobThreadFactory();
        // The queue is unbounded, so once the three core threads exist, further tasks wait in the
        // queue rather than start new threads.
        this.threadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                this.workQueue, this.threadFactory);
	}

	//endregion

    /**
     * Executed a Runnable in a selected thread.
     */
    @Override
    public void execute(Runnable runnable) {

        // Checked here so a null task fails with this message instead of the pool's own
        // NullPointerException.
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }

        this.threadPoolExecutor.execute(runnable);
    }

    static class JobThreadFactory implements ThreadFactory {

        private int threadNumber = 0;

        @Override
        public Thread newThread(final Runnable runnable) {
            // Names threads by creation order: the first is android_0, the next android_1, and so
            // on.
            return new Thread(runnable, "android_" + this.threadNumber++);
        }
    }
}
