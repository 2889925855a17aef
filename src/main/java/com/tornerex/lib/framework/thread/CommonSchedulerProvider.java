/*
 * Lazy singleton: the holder's INSTANCE is created when getInstance first triggers that class's
 * initialization, and later calls return the same object.
 */
package com.tornerex.lib.framework.thread;

public class CommonSchedulerProvider implements SchedulerProvider {

    CommonSchedulerProvider()
    {
    }

    public static CommonSchedulerProvider getInstance() {
        return CommonSchedulerProviderHolder.INSTANCE;
    }

    static class CommonSchedulerProviderHolder {

        static final CommonSchedulerProvider INSTANCE = new CommonSchedulerProvider();

        private CommonSchedulerProviderHolder() {
        }
    }
}
