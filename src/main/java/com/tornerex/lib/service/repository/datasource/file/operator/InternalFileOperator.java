/*
 * Performs the file actions inside the app's private files directory, or its cache directory when
 * useCacheDir is set, with no mount or permission check. Create validates and then writes, check
 * deletes the resolved path, query reports existence, and copy uses absolute paths directly.
 */
package com.tornerex.lib.service.repository.datasource.file.operator;

import com.tornerex.lib.service.repository.datasource.file.FileOperateResponse;
import com.tornerex.lib.service.repository.datasource.file.FileRequestParameter;
import com.tornerex.lib.util.file.FileUtil;

import java.io.File;

public class InternalFileOperator extends BaseFileOperator {

    @Override
    public FileOperateResponse create(FileRequestParameter parameter) {
        FileOperateResponse response = validateParameters();
        // A validation failure returns before any file is touched.
        return response == null ? createFile(getBaseDir()) : response;
    }

    @Override
    public FileOperateResponse check(FileRequestParameter parameter) {
        // if the dir did't exists, quit
        File dir = getBaseDir();
        FileOperateResponse response = checkDirExists(dir);
        return response == null ? checkFile(FileUtil.resolveFile(dir, subDir, fileName)) : response;
    }

    @Override
    public FileOperateResponse query(FileRequestParameter parameter) {
        File dir = getBaseDir();
        FileOperateResponse response = checkDirExists(dir);
        return response == null ? checkFileExists(FileUtil.resolveFile(dir, subDir, fileName)) : response;
    }

    @Override
    public FileOperateResponse copy(FileRequestParameter parameter) {
        return copyFile();
    }

    @Override
    public void prepare() {

    }

    private File getBaseDir() {
        return useCacheDir ? context.getCacheDir() : context.getFilesDir();
    }

    @Override
    protected void writeContent(File file) {
        // Always passes false for the flag, ignoring the request's append value.
        FileUtil.writeBytes(file, data, false);
    }

    private boolean useCacheDir;
}
