package com.tornerex.lib.framework.thread;

/**
 * SchedulerProvider for the current thread.
 */
public class CurrentThread implements SchedulerProvider {
}
