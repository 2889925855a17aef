package com.tornerex.lib.service.repository.datasource.file;

import java.io.File;

public final class FileOperateResponse {

    private final String fileName;
    private final File file;
    private final boolean append;
    private final FileResponseCode code;
    private final @FileRequestParameter$ActionType int action;

    /**
     * Package-private, so it is built only through the builder; every field is copied once and is
     * final afterwards.
     */
    FileOperateResponse(FileOperateResponse$Builder builder) {
        this.fileName = builder.fileName;
        this.file = builder.file;
        this.append = builder.append;
        this.code = builder.code;
        this.action = builder.action;
    }
}
