package com.tornerex.lib.framework.thread;

class AndroidMainSchedulerProvider$AndroidMainSchedulerProviderHolder {

    /**
     * JVM class initialisation makes this single creation thread-safe without locking.
     */
    static final AndroidMainSchedulerProvider INSTANCE = new AndroidMainSchedulerProvider();

    private AndroidMainSchedulerProvider$AndroidMainSchedulerProviderHolder() {
    }
}
