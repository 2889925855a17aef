package com.tornerex.lib.framework.thread;

import java.util.concurrent.Executor;

/**
 * A ThreadExecutor is an object that run Runnable object in some selected thread. 
 */
public interface ThreadExecutor extends Executor {
}
