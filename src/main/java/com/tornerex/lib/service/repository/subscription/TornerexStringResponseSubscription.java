/*
 * Fetches from a cloud data source on subscription and emits the response body as a single string,
 * or an error.
 */
package com.tornerex.lib.service.repository.subscription;

import com.tornerex.lib.framework.exception.TornerexException;
import com.tornerex.lib.service.network.response.NetworkStringResponse;
import com.tornerex.lib.service.repository.datasource.cloud.AbstractCloudDataSource;
import com.tornerex.lib.util.debug.Logger;

import rx.Subscriber;

public class TornerexStringResponseSubscription extends TornerexSubscribeAction {
    protected AbstractCloudDataSource dataSource;

    @Override
    public void call(Object o) {
        // Same raw-type cast as the file subscriber; the subscriber must be a Subscriber.
        emitString((Subscriber<? super String>) o);
    }

    public void emitString(Subscriber<? super String> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            try {
                NetworkStringResponse response = dataSource.fetch();
                String s = response.getBody();
                Logger.log(Logger.SCOPE.NETWORK, "request response ====" + s);
                // A null body is treated as a failed fetch, so the response's own error goes to
                // onError instead of a value.
                if (s != null) {
                    subscriber.onNext(s);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(response.getError());
                }
            } catch (Throwable e) {
                subscriber.onError(new TornerexException(e));
            }
        }
    }
}
