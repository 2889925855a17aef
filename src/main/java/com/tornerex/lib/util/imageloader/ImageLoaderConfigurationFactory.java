/*
 * Builds image loader settings from the running device. createDefaultConfiguration sizes the
 * memory cache from the app's memory class and passes the result to createConfiguration, which
 * sets thread priority, queue order and disk file count and attaches the default display options,
 * converted through the shared adapter. The two display option builders apply the same caching,
 * decoding and displayer settings and differ only in the placeholder images.
 */
package com.tornerex.lib.util.imageloader;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tornerex.app.imageloader.core.TornerexBitmapDisplayer;
import com.tornerex.app.imageloader.core.TornerexDisplayOptions;
import com.tornerex.app.imageloader.core.TornerexImageLoaderConfiguration;
import com.tornerex.app.imageloader.impl.UniversalImageLoaderAdapter;
import com.tornerex.lib.util.ApplicationUtil;

/**
 * Factory for image loader configurations and display options.
 */
public class ImageLoaderConfigurationFactory {

    /**
     * Created once when the class loads; getInstance only hands out this object.
     */
    private static final ImageLoaderConfigurationFactory INSTANCE  = new ImageLoaderConfigurationFactory();
    private static UniversalImageLoaderAdapter           adapter   = UniversalImageLoaderAdapter.getInstance();

    private ImageLoaderConfigurationFactory(){}

    public static final synchronized ImageLoaderConfigurationFactory getInstance() {
        return INSTANCE;
    }

    public TornerexImageLoaderConfiguration createDefaultConfiguration(){
        ActivityManager activityManager = (ActivityManager) ApplicationUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The memory class is the app's heap limit in megabytes, so the next line converts it to
        // bytes before taking a quarter.
        int memClass = activityManager.getMemoryClass();
        // use a quarter of the memory class, at most 15 MB
        int cacheSize = 1024 * 1024 * memClass / 4;
        // Example: a memory class of 48 gives 12 MB (12,582,912 bytes), which is kept; 128 gives
        // 32 MB, which is cut back to the 15 MB cap.
        if (cacheSize > (1024 * 1024 * 15)){
            cacheSize = 1024 * 1024 * 15;
        }
        return createConfiguration(cacheSize);
    }

    public TornerexImageLoaderConfiguration createConfiguration(int maxMemoryCacheSize){
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(ApplicationUtil.getContext());
        // NORM_PRIORITY - 2 is 3, below the default thread priority of 5. LIFO starts the most
        // recently queued request first, and the disk cache holds at most 2000 files.
        builder.threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCacheSize(maxMemoryCacheSize)
                .diskCacheFileCount(2000)
                .defaultDisplayImageOptions(adapter.toDisplayImageOptions(createDefaultDisplayOptions()));
        return new TornerexImageLoaderConfiguration(builder.build());
    }

    public TornerexDisplayOptions createDisplayOptions(int backgroundColorReference, boolean cacheInMemory){
        TornerexDisplayOptions.Builder builder = new TornerexDisplayOptions.Builder();
        // The flag only decides how the int is read: true wraps it as a color value in a
        // ColorDrawable, false passes it on as a resource id. Memory caching is turned on below in
        // both cases, and one object serves as both the loading and the failure image.
        if(cacheInMemory){
            //use a color drawable built from the given color
            ColorDrawable backgroundDrawable = new ColorDrawable(backgroundColorReference);
            builder.setLoadingDrawable(backgroundDrawable);
            builder.setFailureDrawable(backgroundDrawable);
        } else {
            builder.setLoadingResource(backgroundColorReference);
            builder.setFailureResource(backgroundColorReference);
        }

        builder.cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .displayer(TornerexBitmapDisplayer.create());
        return builder.build();
    }

    public TornerexDisplayOptions createDefaultDisplayOptions(){
        TornerexDisplayOptions.Builder builder = new TornerexDisplayOptions.Builder();

        // Same settings as createDisplayOptions but without loading or failure images. RGB_565
        // decodes at 2 bytes per pixel and keeps no alpha.
        builder.cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .displayer(TornerexBitmapDisplayer.create());
        return builder.build();
    }
}
