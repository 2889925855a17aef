package com.dallarel.app;

import android.graphics.Color;

import com.tornerex.app.imageloader.core.TornerexDisplayOptions;
import com.tornerex.lib.util.imageloader.ImageLoaderConfigurationFactory;

/**
 * The app's image display options: pictures show a light grey frame while they load or when they
 * fail; theme art keeps its transparency; the temporary options show a given picture meanwhile.
 */
public enum TDisplayImageOptions {
    INSTANCE;

    private final TornerexDisplayOptions displayImageOptions = ImageLoaderConfigurationFactory.getInstance()
            .createDisplayOptions(Color.rgb(0xEE, 0xEE, 0xEE), true);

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
        return ImageLoaderConfigurationFactory.getInstance().createDisplayOptions(placeholderResId, false);
    }
}
