/*
 * Translates the app's image-loading types into Universal Image Loader's through one shared
 * instance. Each to* method takes one app value and builds or unwraps the library value. Listeners
 * are wrapped so that library callbacks reach the app's listener with app types. Display options
 * are the involved case: drawables, resources, scale type, displayer and fade are merged into one
 * DisplayImageOptions.
 */
package com.tornerex.app.imageloader.impl;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.tornerex.app.imageloader.core.TornerexDisplayOptions;
import com.tornerex.app.imageloader.core.TornerexImageLoaderConfiguration;
import com.tornerex.app.imageloader.core.TornerexImageSize;
import com.tornerex.app.imageloader.listener.TornerexFailReason;
import com.tornerex.app.imageloader.listener.TornerexImageLoadingListener;
import com.tornerex.app.imageloader.listener.TornerexImageLoadingProgressListener;

/**
 * Turns the app's image loader types into Universal Image Loader's; null stays null, so the
 * library's defaults apply.
 */
public class UniversalImageLoaderAdapter {
	private static final UniversalImageLoaderAdapter INSTANCE = new UniversalImageLoaderAdapter();

	public static UniversalImageLoaderAdapter getInstance() {
		return INSTANCE;
	}

	public ImageLoaderConfiguration toImageLoaderConfiguration(TornerexImageLoaderConfiguration configuration) {
		return configuration == null ? null : configuration.getConfiguration();
	}

	public DisplayImageOptions toDisplayImageOptions(TornerexDisplayOptions options) {
		if (options == null) {
			return null;
		}
		// Flags and bitmap config are copied as they are. The image, scale and displayer steps
		// below set a value only when the app gave one, and otherwise leave the builder's default.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(options.isCacheInMemory())
				.cacheOnDisk(options.isCacheOnDisk())
				.considerExifParams(options.isConsiderExifParams())
				.resetViewBeforeLoading(options.isResetViewBeforeLoading())
				.bitmapConfig(options.getBitmapConfig());
		// A drawable wins over a resource id; a resource id of 0 counts as no loading image.
		if (options.getLoadingDrawable() != null) {
			builder.showImageOnLoading(options.getLoadingDrawable());
		} else if (options.getLoadingResource() != 0) {
			builder.showImageOnLoading(options.getLoadingResource());
		}
		if (options.getFailureDrawable() != null) {
			// The failure image also stands in when the URI is empty, so both cases look the same.
			builder.showImageOnFail(options.getFailureDrawable()).showImageForEmptyUri(options.getFailureDrawable());
		} else if (options.getFailureResource() != 0) {
			builder.showImageOnFail(options.getFailureResource()).showImageForEmptyUri(options.getFailureResource());
		}
		if (options.getImageScaleType() != null) {
			// Mapped by enum name, so every app scale type needs a library constant of the same
			// name, or valueOf throws.
			builder.imageScaleType(ImageScaleType.valueOf(options.getImageScaleType().name()));
		}
		BitmapDisplayer displayer = options.getDisplayer() != null ? options.getDisplayer().getDisplayer() : null;
		// A positive fade wraps whatever displayer was chosen, or none. For example, a fade of 300
		// with no displayer sets the bitmap directly and then runs a 300 ms fade-in.
		if (options.getFadeDuration() > 0) {
			displayer = fadeIn(displayer, options.getFadeDuration());
		}
		// With neither a displayer nor a fade, the builder keeps its own default displayer.
		if (displayer != null) {
			builder.displayer(displayer);
		}
		return builder.build();
	}

	/** Shows the bitmap with the given displayer (or as it is), then fades it in. */
	private static BitmapDisplayer fadeIn(final BitmapDisplayer displayer, final int duration) {
		return new BitmapDisplayer() {
			@Override
			public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
				if (displayer != null) {
					displayer.display(bitmap, imageAware, loadedFrom);
				} else {
					imageAware.setImageBitmap(bitmap);
				}
				// The fade runs after the bitmap is set, on the view that the ImageAware wraps.
				FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), duration);
			}
		};
	}

	public ImageSize toImageSize(TornerexImageSize size) {
		return size == null ? null : new ImageSize(size.getWidth(), size.getHeight());
	}

	public ImageLoadingListener toImageLoadingListener(final TornerexImageLoadingListener listener) {
		if (listener == null) {
			return null;
		}
		return new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.onLoadingStarted(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Failure types are mapped by name, like scale types; the library's cause is
				// passed on unchanged.
				listener.onLoadingFailed(imageUri, view, new TornerexFailReason(
						TornerexFailReason.FailType.valueOf(failReason.getType().name()), failReason.getCause()));
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.onLoadingComplete(imageUri, view, loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				listener.onLoadingCancelled(imageUri, view);
			}
		};
	}

	public ImageLoadingProgressListener toImageLoadingProgressListener(final TornerexImageLoadingProgressListener listener) {
		if (listener == null) {
			return null;
		}
		return new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
				// Progress is forwarded under the app listener's own method name, with the same
				// current and total counts.
				listener.onLoadingProgress(imageUri, view, current, total);
			}
		};
	}
}
