package com.tornerex.lib.framework.thread;

/**
 * Create SchedulerProvider here.
 * <p>
 *   Mostly called by enum INSTANCE, which contains a series methods named createXXXSchedulerProvider() to retrieve
 * particular SchedulerProvider instance.
 * </p>
 * <p>
 *     Returns a SchedulerProvider instance in singleton mode.
 * </p>
 */
public enum SchedulerProviderFactory {
    /**
     * Enum singleton. The single INSTANCE is created safely on first use.
     */
    INSTANCE;

    /**
     * Despite the create name, every call returns the same shared instance.
     */
    public SchedulerProvider createAndroidMainSchedulerProvider() {
        return AndroidMainSchedulerProvider.getInstance();
    }

    public SchedulerProvider createCommonSchedulerProvider() {
        return CommonSchedulerProvider.getInstance();
    }
}
