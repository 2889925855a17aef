package com.tornerex.app.imageloader.core;

/**
 * How a loaded image is scaled to its target size; EXACTLY_STRETCHED fills the target whatever
 * the image's aspect ratio.
 */
public enum TornerexImageScaleType {
	EXACTLY_STRETCHED
}
