/*
 * Common base for the subscribe actions, adding nothing to OnSubscribe.
 */
package com.tornerex.lib.service.repository.subscription;

import rx.Observable;

public abstract class TornerexSubscribeAction<T> implements Observable.OnSubscribe<T> {
}
