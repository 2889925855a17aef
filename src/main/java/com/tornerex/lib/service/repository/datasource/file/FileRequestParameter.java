/*
 * Reads file-operation settings as typed values from the string parameter map inherited from
 * TornerexRequestParameter. Each getter looks up one key on demand, and nothing is cached.
 */
package com.tornerex.lib.service.repository.datasource.file;

import com.tornerex.lib.service.network.request.TornerexRequestParameter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FileRequestParameter extends TornerexRequestParameter {

    private byte[] data = null;

    /**
     * action 값, 없을 경우 default 0
     */
    public int getAction()
    {
        // A missing "action" gives 0, and "3" gives 3. A value that is not a decimal integer
        // throws NumberFormatException.
        return getParameters().get("action") == null ? 0 : Integer.valueOf(getParameters().get("action"));
    }

    /**
     * 대상 파일명
     */
    public String getFileName() {
        return getParameters().get("fileName");
    }


    /**
     * 파일 타입
     */
    public String getType() {
        return getParameters().get("type");
    }

    /**
     * 최상위 디렉토리
     */
    public String getCustomDir() {
        return getParameters().get("customDir");
    }

    /**
     * 소스 path
     */
    public String getFilePath() {
        // Read from key "file_path", while getFilePath is named in camel case.
        return getParameters().get("file_path");
    }

    /**
     * 대상 path
     */
    public String getToFilePath() {
        return getParameters().get("to_file_path");
    }

    public boolean isAppend() {
        // True only when the value is "true" in any letter case. A missing or different value
        // gives false.
        return Boolean.valueOf(getParameters().get("append"));
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Retained only in source, so the annotation is absent from compiled classes and from
     * reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {}
}
