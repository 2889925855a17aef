/*
 * Runs a file data source when subscribed and emits its single response.
 */
package com.tornerex.lib.service.repository.subscription;

import com.tornerex.lib.service.repository.datasource.file.AbstractFileDataSource;
import com.tornerex.lib.service.repository.datasource.file.FileOperateResponse;

import rx.Subscriber;

public class TornerexFileResponseOnSubscriber extends TornerexSubscribeAction {

    @Override
    public void call(Object o) {
        // The parent is extended raw, so call receives Object and casts it; anything that is not a
        // Subscriber fails the cast.
        emitResponse((Subscriber<? super FileOperateResponse>) o);
    }

    public void emitResponse(Subscriber<? super FileOperateResponse> subscriber) {
        // Does nothing for an unsubscribed subscriber; otherwise execute runs synchronously on the
        // subscribing thread, one value is emitted and the stream completes, and an exception from
        // execute is not turned into onError.
        if (!subscriber.isUnsubscribed()) {
            FileOperateResponse response = dataSource.execute();
            subscriber.onNext(response);
            subscriber.onCompleted();
        }
    }
    /**
     * Must be assigned before subscription, since emitResponse reads it without a null check.
     */
    protected AbstractFileDataSource dataSource;
}
