package com.tornerex.lib.util.imageloader;

/**
 * Any {@link com.nostra13.universalimageloader.cache.disc.DiskCache} that contains multiple cache directories.
 */
public interface MultiDiskCache {

}
