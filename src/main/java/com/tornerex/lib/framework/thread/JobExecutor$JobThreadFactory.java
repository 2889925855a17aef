package com.tornerex.lib.framework.thread;

import java.util.concurrent.ThreadFactory;

class JobExecutor$JobThreadFactory implements ThreadFactory {

    private int threadNumber = 0;

    @Override
    public Thread newThread(final Runnable runnable) {
        // New threads inherit daemon status and priority from the thread calling newThread.
        return new Thread(runnable, "android_" + this.threadNumber++);
    }
}
