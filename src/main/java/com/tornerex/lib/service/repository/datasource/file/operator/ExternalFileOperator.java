/*
 * Performs the four file actions on external storage, first requiring that storage is mounted and
 * the write permission granted. The base directory is the storage root when the request gives no
 * type, otherwise a typed directory chosen by useAppSpecificDir; check, query and create then
 * resolve subDir and fileName under it.
 */
package com.tornerex.lib.service.repository.datasource.file.operator;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tornerex.lib.service.repository.datasource.file.FileOperateResponse;
import com.tornerex.lib.service.repository.datasource.file.FileRequestParameter;
import com.tornerex.lib.service.repository.datasource.file.FileResponseCode;
import com.tornerex.lib.util.file.FileUtil;

import java.io.File;

public class ExternalFileOperator extends BaseFileOperator {

    @Override
    public FileOperateResponse create(FileRequestParameter parameter) {
        // Argument errors take precedence over storage errors, because validation runs before
        // checkStorage.
        FileOperateResponse response = validateParameters();
        if (response == null) {
            response = checkStorage();
            if (response == null) {
                response = createFile(getTargetDir());
            }
        }
        return response;
    }

    @Override
    public FileOperateResponse check(FileRequestParameter parameter) {
        FileOperateResponse response = checkStorage();
        if (response == null) {
            File baseDir = getTargetDir();
            response = checkDirExists(baseDir);
            if (response == null) {
                // checkFile deletes the resolved path, so check removes an existing file or
                // directory and reports OK either way.
                response = checkFile(FileUtil.resolveFile(baseDir, subDir, fileName));
            }
        }
        return response;
    }

    @Override
    public FileOperateResponse query(FileRequestParameter parameter) {
        FileOperateResponse response = checkStorage();
        if (response == null) {
            File baseDir = getTargetDir();
            response = checkDirExists(baseDir);
            if (response == null) {
                response = checkFileExists(FileUtil.resolveFile(baseDir, subDir, fileName));
            }
        }
        return response;
    }

    @Override
    public FileOperateResponse copy(FileRequestParameter parameter) {
        FileOperateResponse response = checkStorage();
        // Copy needs only the storage check; source and destination are absolute paths, so the
        // typed directory plays no part.
        return response == null ? copyFile() : response;
    }

    @Override
    protected void writeContent(File file) {
        // Passes the request's append flag straight through, unlike the internal operator.
        FileUtil.writeBytes(file, data, overwrite);
    }

    @Override
    public void prepare() {

    }

    @NonNull
    private File getTargetDir() {
        // Reads requestParameter, which only operate sets, so calling an action method directly on
        // a fresh instance fails here.
        String type = requestParameter.getType();
        return TextUtils.isEmpty(type) ?
                Environment.getExternalStorageDirectory() :
                useAppSpecificDir ? context.getExternalFilesDir(type) : Environment.getExternalStoragePublicDirectory(type);
    }

    private boolean useAppSpecificDir;

    protected boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    protected FileOperateResponse checkStorage() {
        // An unmounted card and a missing permission both give EXTERNAL_STORAGE_NOT_MOUNTED, so
        // callers cannot tell the two apart.
        return (!isMounted() || !hasWritePermission(context)) ?
                new FileOperateResponse.Builder(operationType, FileResponseCode.EXTERNAL_STORAGE_NOT_MOUNTED).build() :
                null;
    }

    private boolean hasWritePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
