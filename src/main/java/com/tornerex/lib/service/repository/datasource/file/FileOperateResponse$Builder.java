package com.tornerex.lib.service.repository.datasource.file;

import java.io.File;

public class FileOperateResponse$Builder {
    String fileName;
    File file;
    boolean append;
    FileResponseCode code;
    @FileRequestParameter$ActionType int action;

    /**
     * Without an explicit code, the response starts as FileResponseCode.DEFAULT.
     */
    public FileOperateResponse$Builder(@FileRequestParameter$ActionType int action) {
        this(action, FileResponseCode.DEFAULT);
    }

    /**
     * action and code are fixed at construction; file, append and code can change before build.
     */
    public FileOperateResponse$Builder(@FileRequestParameter$ActionType int action, FileResponseCode defaultValue) {
        this.action = action;
        this.code = defaultValue;
    }

    /**
     * Each call makes a new response from the current builder values, so the builder can be
     * reused.
     */
    public FileOperateResponse build() {
        return new FileOperateResponse(this);
    }

    public FileOperateResponse$Builder setFile(File file) {
        this.file = file;
        return this;
    }

    public FileOperateResponse$Builder setAppend(boolean append) {
        this.append = append;
        return this;
    }

    public FileOperateResponse$Builder setCode(FileResponseCode code) {
        this.code = code;
        return this;
    }

}
