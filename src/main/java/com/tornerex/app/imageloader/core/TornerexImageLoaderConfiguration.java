/*
 * Wraps a Universal Image Loader configuration in the app's own type; UniversalImageLoaderAdapter
 * unwraps it again through getConfiguration, so the wrapper adds no settings of its own.
 */
package com.tornerex.app.imageloader.core;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The image loader's configuration: caches, threads and default options.
 */
public class TornerexImageLoaderConfiguration {
	private final ImageLoaderConfiguration configuration;

	public TornerexImageLoaderConfiguration(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public ImageLoaderConfiguration getConfiguration() {
		return configuration;
	}
}
