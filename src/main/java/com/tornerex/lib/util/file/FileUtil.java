package com.tornerex.lib.util.file;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers for deleting, copying, writing and resolving files and directories. Results are
 * reported as booleans.
 */
public class FileUtil {

    private static final String[] IMAGE_EXTENSIONS = new String[]{"jpg", "jpeg", "png", "bmp", "gif"};
    private static List<String> imageExtensionList = new ArrayList<>(Arrays.asList(IMAGE_EXTENSIONS));

    /**
     * Returns false for null. An empty directory that cannot be deleted also returns false,
     * because only non-empty directories fall through to clearing their contents.
     */
    public static boolean deleteRecursively(File directory) {
        boolean success = false;
        if (null == directory) {
            return success;
        }

        //try to delete the current level file or directory
        success = directory.delete();
        // A plain delete fails on a non-empty directory, so the contents are removed first and the
        // directory is then deleted again.
        if (!success) {
            //if fails, check if it's a directory and has any files
            if (directory.isDirectory() && directory.listFiles().length > 0) {
                success = deleteContents(directory);
                //if all sub directories and files are successfully deleted
                //delete the directory itself
                if (success) {
                    directory.delete();
                }
            }
        }
        return success;
    }

    /**
     * Returns true for an empty directory. It stops at the first entry whose delete and nested
     * clearing both fail, so earlier entries stay deleted.
     */
    public static boolean deleteContents(File dir) {
        boolean success = false;
        if (null == dir) {
            return success;
        }

        // go through the files and directories
        File[] files = dir.listFiles();
        if (files == null)
            return false;
        for (File file : files) {
            //try to delete each file/directory
            success = file.delete();
            if (!success) {
                //if fails, try to delete its contents
                success = deleteContents(file) && file.delete();
                //if the directory fails to delete, return immediately
                if (!success)
                    return false;
            }
        }

        return true;
    }

    @NonNull
    public static File getOrCreateChildFile(@NonNull File parent, String childDirectory, String childFile) {
        if (parent == null) {
            return null;
        }

        File directory = parent;
        if (!TextUtils.isEmpty(childDirectory)) {
            directory = new File(parent, childDirectory);
            if (!directory.exists()) {
                directory.mkdirs();
            }
        }
        return new File(directory, childFile);
    }

    /**
     * Nothing is created on disk. An empty filename returns the directory itself.
     */
    public static File resolveFile(@NonNull File parent, String directory, String filename) {
        parent = appendPath(parent, directory);

        if (!TextUtils.isEmpty(filename)) {
            parent = new File(parent, filename);
        }

        return parent;
    }


    /**
     * directory is resolved as a child of parent, with or without a leading separator, as in
     * getOrCreateChildFile.
     */
    public static File appendPath(@NonNull File parent, String directory) {
        if (!TextUtils.isEmpty(directory)) {
            parent = new File(parent, directory);
        }
        return parent;
    }

    /**
     * Copy the given directory to the provided target directory.
     *
     * @param fromPath this can be a file or folder.
     * @param toPath   MUST BE an existing folder.
     * @return false if fail. returns true if succeeded.
     * @throws IOException Thrown exception might indicate that there were unfinished tasks.
     */
    public static boolean copyDirectory(File fromPath, File toPath) throws IOException {
        if (fromPath == null || toPath == null)
            return false;

        File[] files = fromPath.listFiles(); // Is going to be null if fromPath is actually a file!
        if (files == null) {                 // So just copy the file to the new folder
            return copyFile(fromPath, toPath);
        }

        // The source folder itself is recreated under toPath. Copying "/a/b" into "/c" produces
        // "/c/b".
        File tempFolder = new File(toPath.getPath() + File.separator + fromPath.getName()); // Create temp folder with this folders name
        if (!tempFolder.exists()) { // If it doesn't exist yet
            tempFolder.mkdirs();    // Make it
        }

        // Copy sub folders recursively and files directly
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                File tempFolder2 = new File(tempFolder.getPath() + File.separator + files[i].getName()); // Create temp folder with this folders name
                if (!tempFolder2.exists()) { // If it doesn't exist yet
                    tempFolder2.mkdirs();    // Make it
                }

                if (!copyDirectory(files[i], tempFolder)) return false;
            } else {
                // Stops at the first failed copy. Files already copied are left in place.
                if (!copyFile(files[i], tempFolder)) return false;
            }
        }
        return true;
    }

    /**
     * Copy the file into the folder.
     *
     * @param fromPath MUST be a file.
     * @param toPath   MUST be a folder.
     * @return false if fail. returns true if succeeded.
     * @throws IOException Thrown exception might indicate that there were unfinished tasks.
     */
    public static boolean copyFile(File fromPath, File toPath) throws IOException {
        if (fromPath == null || toPath == null)
            return false;

        // The copy keeps the source file name. An existing file of that name is truncated and
        // overwritten by the output stream.
        File newFile = new File(toPath, fromPath.getName());
        if (!newFile.exists()) {
            newFile.createNewFile();
        }
        // Create write stream
        FileOutputStream fos = new FileOutputStream(newFile);
        try {
            // Create read stream
            FileInputStream fis = new FileInputStream(fromPath);
            try {
                // Get suggested buffer size
                int bufferSize = fis.available();
                // Create buffer for the copied data
                byte[] buffer = new byte[bufferSize];
                if (buffer != null) {
                    int read;
                    // While the read stream still has data in it
                    while ((read = fis.read(buffer)) > 0) {
                        // Write buffer of data to write stream
                        fos.write(buffer, 0, read);
                    }
                    return true;
                }
                return false;
            } finally {
                fis.close();
            }
        } finally {
            fos.close();
        }
    }

    /**
     * Write given bytes into the target file.
     *
     * @param target target file
     * @param bytes  byte array to be written
     * @param append set false if you want to overwrite the file instead of appending to it
     */
    public static void writeBytes(final File target, final byte[] bytes, boolean append) {
        // A null target or null bytes is a no-op.
        try {
            if (target == null || bytes == null)
                return;

            if (!target.exists())
                target.createNewFile();

            FileOutputStream fos = new FileOutputStream(target, append);
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }

        } catch (Throwable tr) {
            // Any failure, including IOException, is rethrown with its original type even though
            // the method declares no checked exception.
            throw FileUtil.<RuntimeException>sneakyThrow(tr);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Generics are erased, so the cast does nothing at runtime and the throwable leaves
        // unchanged. The return type lets callers write "throw", which ends the path for the
        // compiler.
        throw (T) throwable;
    }

}
