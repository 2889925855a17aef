/*
 * The four actions a file operator dispatches to; each takes the request and returns a response
 * describing the outcome.
 */
package com.tornerex.lib.service.repository.datasource.file.operator;

import com.tornerex.lib.service.repository.datasource.file.FileOperateResponse;
import com.tornerex.lib.service.repository.datasource.file.FileRequestParameter;

public interface FileAction<T extends FileRequestParameter> {

    FileOperateResponse create(T parameter);

    FileOperateResponse check(T parameter);

    FileOperateResponse query(T filePath);

    FileOperateResponse copy(T parameter);
}
