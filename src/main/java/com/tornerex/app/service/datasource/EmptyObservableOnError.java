/*
 * A raw Func1 that casts its argument to Throwable and always returns an empty Observable,
 * ignoring the error itself.
 */
package com.tornerex.app.service.datasource;

import rx.Observable;
import rx.functions.Func1;

/** 如果抛出异常就返回一个空Observable的func1
 */
class EmptyObservableOnError implements Func1 {

	@Override
	public Object call(Object t) {
		// A non-Throwable argument fails here with ClassCastException.
		return emptyOnError((Throwable) t);
	}

	/** 如果抛出异常就返回一个空Observable
	 */
	@SuppressWarnings("unchecked")
    public Observable emptyOnError(Throwable t) {
		return Observable.empty();
	}

}
