/*
 * Immutable result of one file operation, carrying the action, a result code, the file involved
 * and the append flag. Values are gathered in the mutable Builder and copied into final fields by
 * build.
 */
package com.tornerex.lib.service.repository.datasource.file;

import java.io.File;

public final class FileOperateResponse {

    private final String fileName;
    private final File file;
    private final boolean append;
    private final FileResponseCode code;
    private final @FileRequestParameter.ActionType int action;

    /**
     * Package-private, so code outside this package can obtain instances only through
     * Builder.build.
     */
    FileOperateResponse(Builder builder) {
        this.fileName = builder.fileName;
        this.file = builder.file;
        this.append = builder.append;
        this.code = builder.code;
        this.action = builder.action;
    }

    public static final class Builder {
        String fileName;
        File file;
        boolean append;
        FileResponseCode code;
        @FileRequestParameter.ActionType int action;

        /**
         * Starts the code at FileResponseCode.DEFAULT until setCode replaces it.
         */
        public Builder(@FileRequestParameter.ActionType int action) {
            this(action, FileResponseCode.DEFAULT);
        }

        /**
         * Lets the caller choose the starting code, for example CREATE_FAILED, which a later
         * setCode(OK) can overwrite.
         */
        public Builder(@FileRequestParameter.ActionType int action, FileResponseCode defaultValue) {
            this.action = action;
            this.code = defaultValue;
        }

        /**
         * Copies the builder's current values, so changing the builder afterwards does not alter
         * responses already built.
         */
        public FileOperateResponse build() {
            return new FileOperateResponse(this);
        }

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        public Builder setAppend(boolean append) {
            this.append = append;
            return this;
        }

        public Builder setCode(FileResponseCode code) {
            this.code = code;
            return this;
        }

    }

    static class ConstructorAccessTag {
    }
}
