/*
 * Base class for sources that run a file operation and turn its result into T. execute passes
 * parameter to operator and returns the FileOperateResponse, and ParseFunction exposes parse as an
 * RxJava Func1 over that response.
 */
package com.tornerex.lib.service.repository.datasource.file;

import com.tornerex.lib.service.repository.RequestParameter;
import com.tornerex.lib.service.repository.datasource.DataSource;
import com.tornerex.lib.service.repository.datasource.file.operator.FileOperator;
import rx.functions.Func1;

public abstract class AbstractFileDataSource<T> implements DataSource<T> {

    /**
     * Neither field is set by this class, so a subclass must assign both before execute is called.
     */
    protected FileOperator operator;
    protected RequestParameter parameter;

    protected abstract T parse(FileOperateResponse response);

    public FileOperateResponse execute() {
        return operator.operate(parameter);
    }

    /**
     * FileOperateResponse 를 dataSource 의 parse 로 변환한다.
     */
    static class ParseFunction<T> implements Func1<FileOperateResponse, T> {
        /**
         * Must be assigned before call, because call reads parse through this reference.
         */
        AbstractFileDataSource<T> dataSource;

        @Override
        public T call(FileOperateResponse fileOperateResponse) {
            return dataSource.parse(fileOperateResponse);
        }
    }
}
