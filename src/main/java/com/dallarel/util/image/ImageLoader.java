/*
 * Displays images by URL through the shared TornerexImageLoader and picks the display options and
 * loading listener for each call. Most methods pass the TDisplayImageOptions defaults and a new
 * TaoImageLoadingListener bound to the target view. The others take listeners or options from the
 * caller, or build rounded-corner options. initImageLoader builds a Universal Image Loader
 * configuration, wraps it and hands it to the same singleton that the display methods use.
 */
package com.dallarel.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.dallarel.app.TDisplayImageOptions;
import com.dallarel.app.TaoImageLoadingListener;
import com.dallarel.widget.ImageViewRoundCorner;
import com.tornerex.app.imageloader.core.TornerexBitmapDisplayer;
import com.tornerex.app.imageloader.core.TornerexDisplayOptions;
import com.tornerex.app.imageloader.core.TornerexImageLoaderConfiguration;
import com.tornerex.app.imageloader.impl.UniversalImageLoaderAdapter;
import com.tornerex.app.imageloader.listener.TornerexImageLoadingListener;
import com.tornerex.app.imageloader.listener.TornerexImageLoadingProgressListener;
import com.tornerex.lib.util.imageloader.TornerexImageLoader;

/**
 * Static entry points to the shared TornerexImageLoader. initImageLoader sets it up at application
 * start.
 */
public class ImageLoader {
    
    /**
     * 普通图片显示
     * @param url
     * @param imageView
     */
    public static void displayImage(String url, ImageView imageView) {
        
        // Each call creates a new TaoImageLoadingListener for the view and passes null as the
        // progress listener.
        TornerexImageLoader.getInstance().display(url, 
        													imageView, 
        													TDisplayImageOptions.INSTANCE.getDisplayImageOptions(),
        													new TaoImageLoadingListener(imageView),
        													null
        											);
    }
    
    /**
     * 普通图片显示, 加载中和加载失败时显示resId的图片
     */
    public static void displayImageWithResId(String url, ImageView imageView, int resId) {
        TornerexImageLoader.getInstance().display(url,
        													imageView,
        													TDisplayImageOptions.INSTANCE.getTempDisplayImageOptions(resId),
        													new TaoImageLoadingListener(imageView),
        													null
        											);
    }
    
    /**
     * 图片加载完成之后，进行处理
     * @param url
     * @param imageView
     * @param listener
     * @param processorToApplyAfterLoadDone
     */
    public static void displayImageWithListeners(String url, 
				                            ImageView imageView, 
				                            TornerexImageLoadingListener listener, 
				                            TornerexImageLoadingProgressListener processorToApplyAfterLoadDone ) {
    	// Only the listeners differ from displayImage; the display options are still the shared
    	// defaults.
    	TornerexImageLoader.getInstance().display(url, 
														imageView, 
														TDisplayImageOptions.INSTANCE.getDisplayImageOptions(),
														listener,
														processorToApplyAfterLoadDone
										);
    }
    
    /**
     * 更多图片显示配置参数
     * @param url
     * @param imageView
     * @param extrasOptions
     * @param listener
     * @param processorToApplyAfterLoadDone
     */
    public static void displayImageWithOptions(String url, 
												ImageView imageView, 
												TornerexDisplayOptions extrasOptions,
												TornerexImageLoadingListener listener, 
												TornerexImageLoadingProgressListener processorToApplyAfterLoadDone) {
    								
    	// Nothing here falls back to the defaults: the caller's options go straight to the loader.
    	TornerexImageLoader.getInstance().display(url, 
													imageView, 
													extrasOptions,
													listener,
													processorToApplyAfterLoadDone
										);
    }
    
    /**
     * 显示圆角图片
     * @param url
     * @param imageViewRoundCorner
     * @param fade_duration
     */
    public static void displayRoundCornerImage(String url, ImageViewRoundCorner imageViewRoundCorner, int fade_duration) {
    	
    	// Both branches build a rounded displayer from the view's getmCornerPixel value.
    	TornerexDisplayOptions extrasOptions = null;
    	// A positive fade_duration, such as 300, adds disk caching and a fade of that duration.
    	// Zero or a negative value skips the fade and the disk cache, and resets the view before
    	// loading instead.
    	if(fade_duration > 0) {
    		extrasOptions = new TornerexDisplayOptions.Builder().cacheInMemory(true)
	    															  .cacheOnDisk(true)
	    															  .displayer(TornerexBitmapDisplayer.createRoundedDisplayer(imageViewRoundCorner.getmCornerPixel()))
	    															  .fadeDuration(fade_duration)
	    															  .build();
    	} else{
    		extrasOptions = new TornerexDisplayOptions.Builder().cacheInMemory(true)
	    															  .displayer(TornerexBitmapDisplayer.createRoundedDisplayer(imageViewRoundCorner.getmCornerPixel()))
	    															  .resetViewBeforeLoading(true)
	    															  .build();
    	}
    	if(extrasOptions == null) {
    		extrasOptions = TDisplayImageOptions.INSTANCE.getDisplayImageOptions();
    	}
    	TornerexImageLoader.getInstance().display(url,
														imageViewRoundCorner,
														extrasOptions,
														new TaoImageLoadingListener(imageViewRoundCorner),
														null
										);
    }
    
    /**
     * application 启动后对 ImageLoader的参数进行初始化
     * @param context
     */
    public static void initImageLoader(Context context) {
    	
    	// Loader threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3, below the default. LIFO
    	// order starts the most recently requested image first.
    	ImageLoaderConfiguration configurationBeforeWrap = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(2000)// 缓存的File数量
                .defaultDisplayImageOptions(UniversalImageLoaderAdapter.getInstance().toDisplayImageOptions(TDisplayImageOptions.INSTANCE.getDisplayImageOptions()))
                .build();
    	
    	// The Universal Image Loader configuration is wrapped before TornerexImageLoader gets it.
    	TornerexImageLoader.getInstance().initWithConfiguration(new TornerexImageLoaderConfiguration(configurationBeforeWrap));
    }

}
