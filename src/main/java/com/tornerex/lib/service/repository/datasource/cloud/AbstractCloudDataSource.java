/*
 * Base class for sources that load data over the network and turn the response text into T. fetch
 * asks the subclass for a request through buildRequest, hands it to the interactor and returns the
 * raw NetworkStringResponse. Turning a body into T is left to parse, which ParseFunction exposes
 * as an RxJava Func1<String, T>.
 */
package com.tornerex.lib.service.repository.datasource.cloud;

import com.tornerex.lib.service.network.interactor.NetworkInteractor;
import com.tornerex.lib.service.network.interactor.VolleyNetworkInteractor;
import com.tornerex.lib.service.network.request.NetworkRequest;
import com.tornerex.lib.service.network.response.NetworkStringResponse;
import com.tornerex.lib.service.repository.datasource.DataSource;
import rx.functions.Func1;

public abstract class AbstractCloudDataSource<T> implements DataSource<T> {

    protected NetworkInteractor interactor;

    public AbstractCloudDataSource(NetworkInteractor interactor) {
        this.interactor = interactor;
    }

    /**
     * Without an explicit interactor, requests go through a new VolleyNetworkInteractor.
     */
    public AbstractCloudDataSource() {
        this(new VolleyNetworkInteractor());
    }

    abstract protected NetworkRequest buildRequest();

    abstract protected T parse(String json);

    public NetworkStringResponse fetch() {
        // buildRequest runs on every fetch, so each call sends a freshly built request.
        return interactor.execute(buildRequest());
    }

    /**
     * 응답 문자열을 dataSource 의 parse 로 변환한다.
     */
    static class ParseFunction<T> implements Func1<String, T> {

        /**
         * No constructor sets this field, so it must be assigned before call runs, or call throws
         * NullPointerException.
         */
        AbstractCloudDataSource<T> dataSource;

        @Override
        public T call(String s) {
            return dataSource.parse(s);
        }
    }
}
