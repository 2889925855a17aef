package com.tornerex.lib.service.repository.datasource.file;

import com.tornerex.lib.service.repository.RequestParameter;
import com.tornerex.lib.service.repository.datasource.DataSource;
import com.tornerex.lib.service.repository.datasource.file.operator.FileOperator;

public abstract class AbstractFileDataSource<T> implements DataSource<T> {

    private FileOperator operator;
    private RequestParameter parameter;

    protected abstract T parse(FileOperateResponse response);

    /**
     * Passes the stored parameter to the operator; parse turns the result into T separately.
     */
    public FileOperateResponse execute() {
        return operator.operate(parameter);
    }

}
