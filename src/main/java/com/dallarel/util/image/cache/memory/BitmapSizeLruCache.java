/*
 * Weighs each cached entry by the bytes its bitmap's pixel rows occupy.
 */
package com.dallarel.util.image.cache.memory;

import android.graphics.Bitmap;

class BitmapSizeLruCache extends ImageLruCache {
    @Override
    protected int sizeOf(Object key, Object bitmap) {
        return bitmapSize((String) key, (Bitmap) bitmap);
    }

    protected int bitmapSize(String key, Bitmap bitmap) {
        // For example, 100 rows of 400 bytes each weigh 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
