package com.tornerex.lib.framework.thread;

class CommonSchedulerProvider$CommonSchedulerProviderHolder {

    /**
     * JVM class initialisation makes this single creation thread-safe without locking.
     */
    static final CommonSchedulerProvider INSTANCE = new CommonSchedulerProvider();

    private CommonSchedulerProvider$CommonSchedulerProviderHolder() {
    }
}
