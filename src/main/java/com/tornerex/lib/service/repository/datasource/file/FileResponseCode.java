/*
 * Result codes for file operations, each carrying a short message returned by getMsg. DEFAULT is
 * the code FileOperateResponse.Builder starts with when no other code is given.
 */
package com.tornerex.lib.service.repository.datasource.file;

public enum FileResponseCode {

    OK("ok"),
    FILE_NOT_FOUND("file not found"),
    CREATE_FAILED("create failed"),
    EXTERNAL_STORAGE_NOT_MOUNTED("external storage not mounted"),
    ILLEGAL_ARG("illegal argument"),
    DEST_FILE_NOT_FOUND("DEST directory NOT found"),
    NO_DIR("no directory found"),
    COPIED_ERROR("copy error"),
    DEFAULT(""),
    ;

    private String message;

    FileResponseCode(String msg) {
        message = msg;
    }

    public String getMsg() {
        return message;
    }

}
