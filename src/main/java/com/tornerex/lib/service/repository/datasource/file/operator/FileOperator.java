package com.tornerex.lib.service.repository.datasource.file.operator;

import com.tornerex.lib.service.repository.RequestParameter;
import com.tornerex.lib.service.repository.datasource.file.FileOperateResponse;

/**
 * Entry point for a whole request. The file operators route it to a FileAction method by the
 * request's action code.
 */
public interface FileOperator<T extends RequestParameter> {
    /**
     * process file action
     * if the operate result need to inform other module,
     * you must build the data into {@link FileOperateResponse} object
     *
     * @param parameter the whole need data used during the action
     * @return data after process, it will public to other module;
     */
    FileOperateResponse operate(T parameter);
}
