/*
 * Lazy singleton: INSTANCE is built when the holder class is first initialized, on the first
 * getInstance call, and class initialization runs only once even under concurrent calls.
 */
package com.tornerex.lib.framework.thread;

/**
 * Android Main Thread
 */
public class AndroidMainSchedulerProvider implements SchedulerProvider {

    AndroidMainSchedulerProvider()
    {
    }

    public static AndroidMainSchedulerProvider getInstance() {
        return AndroidMainSchedulerProviderHolder.INSTANCE;
    }

    static class AndroidMainSchedulerProviderHolder {

        static final AndroidMainSchedulerProvider INSTANCE = new AndroidMainSchedulerProvider();

        private AndroidMainSchedulerProviderHolder() {
        }
    }
}
