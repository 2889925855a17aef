/*
 * Supplies the image loader with cache file names built from each image URI's hash code.
 */
package com.dallarel.util.io;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * 图片缓存
 */
public class TornerexImageCache {

    public static class DonwloadCacheFileNameGenerator implements FileNameGenerator {
        @Override
        public String generate(String imageUri) {
            // Equal URIs always get the same name; a negative hash keeps its leading minus sign.
            return String.valueOf(imageUri.hashCode());
        }
    }
}
