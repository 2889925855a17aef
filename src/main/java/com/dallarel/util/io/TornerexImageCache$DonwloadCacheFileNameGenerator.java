package com.dallarel.util.io;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public class TornerexImageCache$DonwloadCacheFileNameGenerator implements FileNameGenerator {
        @Override
        public String generate(String imageUri) {
            // Different URIs can share a hash and so a file name; names may start with "-".
            String newName = String.valueOf(imageUri.hashCode());
            return newName;
        }
    }
