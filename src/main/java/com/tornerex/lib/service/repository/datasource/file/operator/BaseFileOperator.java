/*
 * Turns a file request into a response: operate copies the request's fields into shared instance
 * fields, then dispatches on the action value to one of the four FileAction methods that
 * subclasses implement. Subclasses pick the base directory and build each action from the
 * protected helpers here, which return null to mean "continue" or a finished response to stop the
 * chain. createFile runs the prepare hook and then the abstract writeContent, while copyFile works
 * from two absolute paths rather than a base directory. Because each call overwrites the fields,
 * subclass action methods depend on running inside operate so they see the current request.
 */
package com.tornerex.lib.service.repository.datasource.file.operator;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tornerex.lib.service.repository.datasource.file.FileOperateResponse;
import com.tornerex.lib.service.repository.datasource.file.FileRequestParameter;
import com.tornerex.lib.service.repository.datasource.file.FileResponseCode;
import com.tornerex.lib.util.ApplicationUtil;
import com.tornerex.lib.util.file.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class BaseFileOperator implements FileAction<FileRequestParameter>, FileOperator<FileRequestParameter> {
    /**
     * Read once when the class loads and shared by every subclass for locating directories and
     * checking permissions.
     */
    protected static Context context = ApplicationUtil.getContext();

    protected byte[] data;
    protected String fileName;
    protected String subDir;
    protected int operationType;
    protected String sourcePath;
    protected String destPath;
    protected boolean overwrite;
    /**
     * Kept whole because subclasses can read values that loadParameter does not copy, such as the
     * type the external operator uses to pick its directory.
     */
    protected FileRequestParameter requestParameter;

    @Override
    public FileOperateResponse operate(FileRequestParameter parameter) {
        FileOperateResponse response;
        // A null request is answered with ILLEGAL_ARG without reaching any subclass method.
        if (parameter == null) {
            response = new FileOperateResponse.Builder(operationType, FileResponseCode.ILLEGAL_ARG).build();
        } else {
            this.requestParameter = parameter;
            loadParameter(parameter);
            // Action value 100 routes to check, 101 to create, 102 to query and 103 to copy; any
            // other value yields a response built from the action value alone.
            switch (operationType) {
                case 100:
                    response = check(parameter);
                    break;
                case 101:
                    response = create(parameter);
                    break;
                case 102:
                    response = query(parameter);
                    break;
                case 103:
                    response = copy(parameter);
                    break;
                default:
                    response = new FileOperateResponse.Builder(operationType).build();
                    break;
            }
        }
        return response;
    }

    @Nullable
    protected FileOperateResponse createFile(File targetDir) {
        FileOperateResponse.Builder responseBuilder = new FileOperateResponse.Builder(operationType);
        // Resolved before the try block, so anything thrown while getting or creating the child
        // escapes this method instead of becoming a response code.
        File file = FileUtil.getOrCreateChildFile(targetDir, subDir, fileName);
        try {
            prepare();
            writeContent(file);
        } catch (FileNotFoundException fnfe) {
            return responseBuilder.setCode(FileResponseCode.FILE_NOT_FOUND).build();
        } catch (IOException ioe) {
            return responseBuilder.setCode(FileResponseCode.CREATE_FAILED).build();
        } catch (Exception e) {
            return responseBuilder.setCode(FileResponseCode.CREATE_FAILED).build();
        }
        // Reached only when prepare and writeContent both return normally, so the response carries
        // the file that was written.
        return responseBuilder.setCode(FileResponseCode.OK).setFile(file).setAppend(true).build();
    }

    /**
     * Returns null when the request is usable so callers proceed; an empty or null file name, or
     * null data, gives ILLEGAL_ARG, while an empty byte array passes.
     */
    protected FileOperateResponse validateParameters() {
        FileOperateResponse response = null;
        if (TextUtils.isEmpty(this.fileName) || data == null) {
            response = new FileOperateResponse.Builder(operationType, FileResponseCode.ILLEGAL_ARG).build();
        }
        return response;
    }

    /**
     * Hook run just before writeContent inside the same try, so an exception thrown here is
     * reported as CREATE_FAILED.
     */
    protected void prepare() {

    }

    /**
     * subDir is resolved as a child of baseDir, with or without a leading separator. A null or
     * empty subDir skips the check.
     */
    protected FileOperateResponse checkDirExists(File baseDir) {
        if (!TextUtils.isEmpty(subDir) && !new File(baseDir, subDir).exists())
            return new FileOperateResponse.Builder(operationType, FileResponseCode.NO_DIR).build();
        else
            return null;
    }

    /**
     * The code is OK whether or not the delete succeeds. Only the append flag carries the result
     * of deleteRecursively.
     */
    protected FileOperateResponse checkFile(File file) {
        FileOperateResponse response;
        FileOperateResponse.Builder responseBuilder = new FileOperateResponse.Builder(operationType);
        if (FileUtil.deleteRecursively(file)) {
            response = responseBuilder.setCode(FileResponseCode.OK).setFile(file).setAppend(true).build();
        } else {
            response = responseBuilder.setCode(FileResponseCode.OK).setFile(file).setAppend(false).build();
        }
        return response;
    }

    /**
     * Both outcomes carry the file and set append to true, so only the code tells whether the file
     * exists.
     */
    protected FileOperateResponse checkFileExists(File file) {
        return file.exists() ?
                new FileOperateResponse.Builder(operationType, FileResponseCode.OK).setFile(file).setAppend(true).build() :
                new FileOperateResponse.Builder(operationType, FileResponseCode.FILE_NOT_FOUND).setAppend(true).setFile(file).build();
    }

    protected abstract void writeContent(File file) throws IOException;

    /**
     * Checks run in order and stop at the first failure: both paths non-empty, source exists,
     * destination exists, destination is not a plain file. For example, an existing destPath
     * naming a regular file yields ILLEGAL_ARG, while a missing one yields DEST_FILE_NOT_FOUND.
     */
    protected FileOperateResponse copyFile() {
        FileOperateResponse response;
        FileOperateResponse.Builder responseBuilder = new FileOperateResponse.Builder(operationType);
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(destPath)) {
            response = responseBuilder.setCode(FileResponseCode.ILLEGAL_ARG).build();
        } else {
            File sourceFile = new File(sourcePath);
            if (!sourceFile.exists()) {
                response = responseBuilder.setCode(FileResponseCode.FILE_NOT_FOUND).build();
            } else {
                // source file exists
                File destFile = new File(destPath);
                if (!destFile.exists()) {
                    response = responseBuilder.setCode(FileResponseCode.DEST_FILE_NOT_FOUND).build();
                } else {
                    // dest file exists
                    if (destFile.isFile()) {
                        response = responseBuilder.setCode(FileResponseCode.ILLEGAL_ARG).build();
                    } else {
                        boolean copied = false;
                        try {
                            copied = FileUtil.copyDirectory(sourceFile, destFile);
                        } catch (FileNotFoundException fnfe) {
                            return responseBuilder.setCode(FileResponseCode.DEST_FILE_NOT_FOUND).setFile(destFile).build();
                        } catch (IOException ioe) {
                            return responseBuilder.setCode(FileResponseCode.COPIED_ERROR).setFile(destFile).build();
                        } catch (Exception e) {

                        }
                        // An exception outside the IOException family leaves copied false and ends
                        // here as COPIED_ERROR, the same as a copy that returns false.
                        response = copied ?
                                responseBuilder.setCode(FileResponseCode.OK).setFile(destFile).build() :
                                responseBuilder.setCode(FileResponseCode.COPIED_ERROR).setFile(destFile).build();
                    }
                }
            }
        }
        return response;
    }

    /**
     * Custom dir becomes subDir, file path the copy source, to-file path the copy destination, and
     * the append flag is kept in overwrite for writeContent.
     */
    private void loadParameter(FileRequestParameter parameter) {
        fileName = parameter.getFileName();
        subDir = parameter.getCustomDir();
        data = parameter.getData();
        operationType = parameter.getAction();
        sourcePath = parameter.getFilePath();
        destPath = parameter.getToFilePath();
        overwrite = parameter.isAppend();
    }
}
