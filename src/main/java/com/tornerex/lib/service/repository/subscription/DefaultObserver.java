/*
 * Marker type that adds nothing to the RxJava Observer it extends.
 */
package com.tornerex.lib.service.repository.subscription;

import rx.Observer;

public interface DefaultObserver<T> extends Observer<T> {
}
