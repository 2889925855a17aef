package com.tornerex.lib.util.imageloader;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.tornerex.lib.util.debug.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Disk cache with a primary cacheDir and fallback directories keyed by level. Reads search further
 * levels; writes fall back only when the primary cannot be created.
 */
public class TornerexDiskCache implements DiskCache, MultiDiskCache {

    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    /*
     directories: cache directories by level. when a file is not found in cacheDir,
     the levels from 1 on are searched.
     */
    protected File cacheDir;
    protected SparseArray<File> directories;
    protected FileNameGenerator fileNameGenerator;

    protected int bufferSize;
    protected Bitmap.CompressFormat compressFormat;
    protected int compressQuality;

    @Override
    public File getDirectory() {
        return cacheDir;
    }

    @Override
    public File get(String imageUri) {
        return getFile(imageUri);
    }

    @Override
    public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        // Data goes to a ".tmp" file and is renamed only after a complete copy, so a partial image
        // never appears under the real name. On failure the temporary file is removed.
        File imageFile = getFileForWrite(imageUri);
        File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");

        boolean loaded = false;
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
            try {
                loaded = IoUtils.copyStream(imageStream, os, listener, bufferSize);
            } finally {
                IoUtils.closeSilently(os);
            }
        } finally {
            // The input stream is always closed here, so callers must not reuse it.
            IoUtils.closeSilently(imageStream);
            if (loaded && !tmpFile.renameTo(imageFile)) {
                loaded = false;
            }
            if (!loaded) {
                tmpFile.delete();
            }
        }
        return loaded;
    }

    @Override
    public boolean save(String imageUri, Bitmap bitmap) throws FileNotFoundException {
        File imageFile = getFileForWrite(imageUri);
        File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
        boolean savedSuccessfully = false;
        try {
            savedSuccessfully = bitmap.compress(compressFormat, compressQuality, os);
        } finally {
            IoUtils.closeSilently(os);
            if (savedSuccessfully && !tmpFile.renameTo(imageFile)) {
                savedSuccessfully = false;
            }
            if (!savedSuccessfully) {
                tmpFile.delete();
            }
        }
        // The bitmap is recycled whether or not the save succeeded, so callers must not draw it
        // afterwards.
        bitmap.recycle();
        return savedSuccessfully;
    }

    @Override
    public boolean remove(String imageUri) {
        // Deletes only the file getFile resolves, which is the first level holding it.
        return getFile(imageUri).delete();
    }

    @Override
    public void close() {
        // Nothing to do
    }

    @Override
    public void clear() {
        // Only entries directly in cacheDir are removed. Other levels are untouched.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * May return a path that does not exist when no level holds the file.
     */
    protected File getFile(String imageUri){
        String fileName = fileNameGenerator.generate(imageUri);
        File cacheDir = this.cacheDir;
        if(!this.cacheDir.exists() && !this.cacheDir.mkdirs()) {
            //first cache directory is unavailable, look in the other levels
            cacheDir = searchOtherLevel(fileName);
        } else if(!new File(cacheDir, fileName).exists()) {
            //not cached in the first directory, look in the other levels
            cacheDir = searchOtherLevel(fileName);
        }
        return new File(cacheDir, fileName);
    }

    protected File getFileForWrite(String imageUri){
        String fileName = fileNameGenerator.generate(imageUri);
        File cacheDir = this.cacheDir;
        if (!this.cacheDir.exists() && !this.cacheDir.mkdirs()) {  //check if first cache directory exists
            // Writes fall back to level 2 only when the primary directory cannot be created.
            cacheDir = directories.get(2);

            //try to make sure that directory exists
            if(cacheDir != null && !cacheDir.exists()){
                cacheDir.mkdirs();
            }
        }

        return new File(cacheDir, fileName);
    }


    /**
     * Keys are read as 1 to size-1, so levels must be numbered without gaps. With fewer than two
     * entries the loop does not run and null is returned.
     */
    private File searchOtherLevel(String fileName){
        Logger.log(Logger.SCOPE.FRAMEWORK, "TornerexDiskCache -> searchOtherLevel -> " + fileName);

        File cacheDir = null;
        int numOfDirectories = this.directories.size();
        //check if the cache exists in 2nd or later levels
        for(int i = 1; i < numOfDirectories; i++){
            cacheDir = directories.get(i);
            //if the directory does not exist and cannot be created then move on.
            //if no level holds the cache, the last directory checked is returned.
            if(!cacheDir.exists() && !cacheDir.mkdirs()){
                continue;
            }

            File file = new File(cacheDir, fileName);
            //if the cache is in this directory, we found our cache. no need to worry about other directories.
            if(file.exists())
                break;
        }
        return cacheDir;
    }
}
