/*
 * Wraps the Universal Image Loader singleton behind the app's own option, size and listener types,
 * which the shared adapter converts on each call. init or initWithConfiguration has to run first,
 * since every display, load, pause and cache call goes to the same underlying ImageLoader that
 * those methods configure. Each loading entry point first passes the URL through toImageUri, so
 * absolute file paths work without a scheme. The two nested listeners put a finished bitmap into
 * an ImageView target.
 */
package com.tornerex.lib.util.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.tornerex.app.imageloader.core.TornerexDisplayOptions;
import com.tornerex.app.imageloader.core.TornerexImageLoaderConfiguration;
import com.tornerex.app.imageloader.core.TornerexImageSize;
import com.tornerex.app.imageloader.impl.UniversalImageLoaderAdapter;
import com.tornerex.app.imageloader.listener.TornerexImageLoadingListener;
import com.tornerex.app.imageloader.listener.TornerexImageLoadingProgressListener;
import com.tornerex.app.imageloader.listener.TornerexSimpleImageLoadingListener;
import com.tornerex.lib.util.debug.Logger;

/**
 * Singleton for image display, loading, and caching.
 */
public class TornerexImageLoader{

    /**
     * Eager single instance; the adapter is shared static state used by every conversion below.
     */
    private static final TornerexImageLoader            INSTANCE  = new TornerexImageLoader();
    private static UniversalImageLoaderAdapter       adapter   = UniversalImageLoaderAdapter.getInstance();

    private TornerexImageLoader(){}

    public static TornerexImageLoader getInstance(){
        return INSTANCE;
    }

    /**
     * Initialize image loader with default configurations.
     */
    public synchronized void init() {
        // Builds the configuration from the device's memory class through the factory, then takes
        // the same path as a caller-supplied configuration.
        initWithConfiguration(ImageLoaderConfigurationFactory.getInstance().createDefaultConfiguration());
    }

    /**
     * Initialize image loader with the given configuration.
     *
     * @param configuration configuration to initialize with
     */
    public synchronized void initWithConfiguration(TornerexImageLoaderConfiguration configuration) {
        // The library loader is itself process-wide, so configuring it here affects every later
        // call on this class.
        ImageLoader adaptedLoader = ImageLoader.getInstance();

        adaptedLoader.init(adapter.toImageLoaderConfiguration(configuration));
    }

    public void display(String imageUrl, ImageView imageView, TornerexDisplayOptions options, TornerexImageLoadingListener listener, TornerexImageLoadingProgressListener progressListener){
        Logger.log(Logger.SCOPE.IMAGELOADER, "display image : " + imageUrl);
        // The URL is normalized first; the options and both listeners are converted to library
        // types before the view is handed over.
        String actualImageUrl = toImageUri(imageUrl);

        ImageLoader.getInstance().displayImage(actualImageUrl, imageView, adapter.toDisplayImageOptions(options), adapter.toImageLoadingListener(listener), adapter.toImageLoadingProgressListener(progressListener));
    }

    public void loadImage(String imageUrl, TornerexImageSize targetImageSize, TornerexDisplayOptions options, TornerexImageLoadingListener listener, TornerexImageLoadingProgressListener progressListener){
        Logger.log(Logger.SCOPE.IMAGELOADER, "loading image : " + imageUrl);
        String actualImageUrl = toImageUri(imageUrl);

        // Same flow as display, but with a target size instead of a view; the result only reaches
        // the caller through the listener.
        ImageLoader.getInstance().loadImage(actualImageUrl, adapter.toImageSize(targetImageSize), adapter.toDisplayImageOptions(options), adapter.toImageLoadingListener(listener), adapter.toImageLoadingProgressListener(progressListener));
    }

    public void loadImage(String imageUrl, TornerexDisplayOptions options, TornerexImageLoadingListener listener){
        // Shortcut that passes no target size and no progress listener on to the full overload.
        loadImage(imageUrl, null, options, listener, null);
    }

    public void pause(){
        // Pauses the shared library loader; resume continues it.
        ImageLoader.getInstance().pause();
    }

    public void resume(){
        ImageLoader.getInstance().resume();
    }

    public DiskCache getDiskCache(){
        return ImageLoader.getInstance().getDiskCache();
    }

    public Bitmap loadImageSync(String imageUrl, TornerexImageSize targetImageSize, TornerexDisplayOptions options){
        String actualImageUrl = toImageUri(imageUrl);
        // Runs on the calling thread and returns only after the bitmap has been loaded and
        // decoded.
        return ImageLoader.getInstance().loadImageSync(actualImageUrl, adapter.toImageSize(targetImageSize), adapter.toDisplayImageOptions(options));
    }

    public Bitmap loadImageSync(String imageUrl, TornerexImageSize targetImageSize){
        // Passes null options on to the adapter.
        return loadImageSync(imageUrl, targetImageSize, null);
    }

    public void clearDiskCache(){
        ImageLoader.getInstance().clearDiskCache();
    }

    public void clearMemoryCache(){
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Generate a UniversalImageLoader friendly Image Uri.
     * Absolute paths without a known scheme are wrapped as file uris.
     */
    public static String toImageUri(String imageUrl) {
        String actualImageUrl = imageUrl;
        // Any scheme outside the listed cases falls through to default.
        ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(imageUrl);
        switch (scheme){
            case HTTPS:
            case HTTP: case FILE: case CONTENT: case ASSETS: case DRAWABLE:
                break;
            default:
                if(!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("/")){
                    actualImageUrl = ImageDownloader.Scheme.FILE.wrap(imageUrl);
                }
                break;
        }
        return actualImageUrl;
    }

    /**
     * Loading listener that sets the loaded bitmap on {@link ImageView} targets.
     */
    static class ImageViewBitmapListener extends TornerexSimpleImageLoadingListener {

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The instanceof check also fails for a null view, so loads without a view are ignored
            // here.
            if(view instanceof ImageView){
                ImageView img = (ImageView) view;
                img.setImageBitmap(loadedImage);
            }
        }
    }

    /**
     * Loading listener that sets the loaded bitmap on {@link ImageView} targets.
     */
    static class ImageViewLoadedBitmapListener extends TornerexSimpleImageLoadingListener {
        /**
         * Behaves the same as ImageViewBitmapListener: the bitmap is set only when the target is
         * an ImageView.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if(view instanceof ImageView){
                final ImageView img = (ImageView) view;
                img.setImageBitmap(loadedImage);
            }
        }
    }
}
