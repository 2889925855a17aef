package com.dallarel.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.tornerex.app.imageloader.core.TornerexDisplayOptions;

/**
 * The app's image display options: pictures show a light grey frame while they load or when they
 * fail; theme art keeps its transparency; the temporary options show a given picture meanwhile.
 */
public enum TDisplayImageOptions {
    INSTANCE;

    private final TornerexDisplayOptions displayImageOptions = new TornerexDisplayOptions.Builder()
            .setLoadingDrawable(new ColorDrawable(Color.rgb(0xEE, 0xEE, 0xEE)))
            .setFailureDrawable(new ColorDrawable(Color.rgb(0xEE, 0xEE, 0xEE)))
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private final TornerexDisplayOptions themeOptions = new TornerexDisplayOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public TornerexDisplayOptions getDisplayImageOptions() {
        return displayImageOptions;
    }

    public TornerexDisplayOptions getDisplayImageOptionsForTheme() {
        return themeOptions;
    }

    public TornerexDisplayOptions getTempDisplayImageOptions(int placeholderResId) {
        return new TornerexDisplayOptions.Builder()
                .setLoadingResource(placeholderResId)
                .setFailureResource(placeholderResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
