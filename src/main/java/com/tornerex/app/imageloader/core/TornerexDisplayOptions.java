/*
 * Holds image display settings that cannot change after build. Each Builder setter stores one
 * value and returns the builder for chaining, and build passes the builder to the private
 * constructor, which copies every value into final fields. Changing the builder later leaves
 * options already built as they are, though Drawable references are shared. The fields are
 * package-private, so code in this package can read them without the getters.
 */
package com.tornerex.app.imageloader.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * How one image is displayed: placeholders, caching, decoding and the displayer.
 */
public class TornerexDisplayOptions {
	final Drawable loadingDrawable;
	final Drawable failureDrawable;
	/**
	 * Resource ids are 0 when the builder never set them.
	 */
	final int loadingResource;
	final int failureResource;
	/**
	 * All four flags are false unless set on the builder.
	 */
	final boolean cacheInMemory;
	final boolean cacheOnDisk;
	final boolean considerExifParams;
	final boolean resetViewBeforeLoading;
	final Bitmap.Config bitmapConfig;
	/**
	 * Null unless the builder was given a displayer.
	 */
	final TornerexBitmapDisplayer displayer;
	final int fadeDuration;
	final TornerexImageScaleType imageScaleType;

	private TornerexDisplayOptions(Builder b) {
		loadingDrawable = b.loadingDrawable;
		failureDrawable = b.failureDrawable;
		loadingResource = b.loadingResource;
		failureResource = b.failureResource;
		cacheInMemory = b.cacheInMemory;
		cacheOnDisk = b.cacheOnDisk;
		considerExifParams = b.considerExifParams;
		resetViewBeforeLoading = b.resetViewBeforeLoading;
		bitmapConfig = b.bitmapConfig;
		displayer = b.displayer;
		fadeDuration = b.fadeDuration;
		imageScaleType = b.imageScaleType;
	}

	public Drawable getLoadingDrawable() { return loadingDrawable; }
	public Drawable getFailureDrawable() { return failureDrawable; }
	public int getLoadingResource() { return loadingResource; }
	public int getFailureResource() { return failureResource; }
	public boolean isCacheInMemory() { return cacheInMemory; }
	public boolean isCacheOnDisk() { return cacheOnDisk; }
	public boolean isConsiderExifParams() { return considerExifParams; }
	public boolean isResetViewBeforeLoading() { return resetViewBeforeLoading; }
	public Bitmap.Config getBitmapConfig() { return bitmapConfig; }
	public TornerexBitmapDisplayer getDisplayer() { return displayer; }
	/** Milliseconds of fade-in after a bitmap is displayed; 0 for none. */
	public int getFadeDuration() { return fadeDuration; }
	public TornerexImageScaleType getImageScaleType() { return imageScaleType; }

	public static class Builder {
		private Drawable loadingDrawable;
		private Drawable failureDrawable;
		private int loadingResource;
		private int failureResource;
		private boolean cacheInMemory;
		private boolean cacheOnDisk;
		private boolean considerExifParams;
		private boolean resetViewBeforeLoading;
		/**
		 * The one field with a default other than zero, false or null: 4 bytes per pixel unless
		 * changed.
		 */
		private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
		private TornerexBitmapDisplayer displayer;
		private int fadeDuration;
		/**
		 * Null unless set; no scale type is chosen by default.
		 */
		private TornerexImageScaleType imageScaleType;

		public Builder setLoadingDrawable(Drawable drawable) { loadingDrawable = drawable; return this; }
		public Builder setFailureDrawable(Drawable drawable) { failureDrawable = drawable; return this; }
		public Builder setLoadingResource(int resId) { loadingResource = resId; return this; }
		public Builder setFailureResource(int resId) { failureResource = resId; return this; }
		public Builder cacheInMemory(boolean on) { cacheInMemory = on; return this; }
		public Builder cacheOnDisk(boolean on) { cacheOnDisk = on; return this; }
		public Builder considerExifParams(boolean on) { considerExifParams = on; return this; }
		public Builder resetViewBeforeLoading(boolean on) { resetViewBeforeLoading = on; return this; }
		public Builder bitmapConfig(Bitmap.Config config) { bitmapConfig = config; return this; }
		public Builder displayer(TornerexBitmapDisplayer d) { displayer = d; return this; }
		/**
		 * Left at 0 unless set, which getFadeDuration reads as no fade.
		 */
		public Builder fadeDuration(int millis) { fadeDuration = millis; return this; }
		public Builder imageScaleType(TornerexImageScaleType type) { imageScaleType = type; return this; }

		/**
		 * Each call makes a separate snapshot, so one builder can produce several options objects.
		 */
		public TornerexDisplayOptions build() {
			return new TornerexDisplayOptions(this);
		}
	}
}
