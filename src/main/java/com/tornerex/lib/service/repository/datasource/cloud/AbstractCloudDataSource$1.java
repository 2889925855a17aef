package com.tornerex.lib.service.repository.datasource.cloud;

import rx.functions.Func1;

/**
 * 응답 문자열을 dataSource 의 parse 로 변환한다.
 */
class AbstractCloudDataSource$1<T> implements Func1<String, T> {

    AbstractCloudDataSource<T> dataSource;

    @Override
    public T call(String s) {
        // dataSource must be assigned before call, otherwise this throws NullPointerException.
        return dataSource.parse(s);
    }
}
