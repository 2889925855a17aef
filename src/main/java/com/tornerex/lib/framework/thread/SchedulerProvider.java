package com.tornerex.lib.framework.thread;

/**
 * Provides the thread that units of work are run on.
 * <p>
 *   Instances are retrieved through SchedulerProviderFactory.
 *
 */
public interface SchedulerProvider {
}
