package com.tornerex.lib.service.repository.datasource.file;

import rx.functions.Func1;

/**
 * FileOperateResponse 를 dataSource 의 parse 로 변환한다.
 */
class AbstractFileDataSource$1<T> implements Func1<FileOperateResponse, T> {
    AbstractFileDataSource<T> dataSource;

    @Override
    public T call(FileOperateResponse fileOperateResponse) {
        // dataSource must be assigned before call, otherwise this throws NullPointerException.
        return dataSource.parse(fileOperateResponse);
    }
}
