/*
 * Rx subscriber that only logs each event under the FRAMEWORK scope with the runtime class name.
 * Subclasses override the callbacks they need.
 */
package com.tornerex.lib.framework;

import com.tornerex.lib.util.debug.Logger;

import rx.Subscriber;

/**
 * DataSource被订阅后的执行类
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

	@Override
	public void onCompleted() {
		Logger.log(Logger.SCOPE.FRAMEWORK, getClass().getName() + " onCompleted()");
	}

	@Override
	public void onError(Throwable e) {
		Logger.log(Logger.SCOPE.FRAMEWORK, getClass().getName() + " onError() " + e.getMessage());
		// The log line carries only the message, so the full stack trace goes separately to
		// standard error.
		e.printStackTrace();
	}

	@Override
	public void onNext(T t) {
		Logger.log(Logger.SCOPE.FRAMEWORK, getClass().getName() + " onNext()");
	}

}
