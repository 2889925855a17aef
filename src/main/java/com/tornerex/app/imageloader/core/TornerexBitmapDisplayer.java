/*
 * Wraps a Universal Image Loader displayer picked by a factory: create gives a
 * SimpleBitmapDisplayer, createRoundedDisplayer a RoundedBitmapDisplayer with the given corner
 * radius in pixels, and getDisplayer hands the wrapped one on.
 */
package com.tornerex.app.imageloader.core;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * How a loaded bitmap is put on its view: as it is, or with rounded corners.
 */
public class TornerexBitmapDisplayer {
	/**
	 * Set once by the private constructor, so only the two factories make instances.
	 */
	private final BitmapDisplayer displayer;

	private TornerexBitmapDisplayer(BitmapDisplayer displayer) {
		this.displayer = displayer;
	}

	public static TornerexBitmapDisplayer create() {
		return new TornerexBitmapDisplayer(new SimpleBitmapDisplayer());
	}

	public static TornerexBitmapDisplayer createRoundedDisplayer(int cornerRadiusPixels) {
		return new TornerexBitmapDisplayer(new RoundedBitmapDisplayer(cornerRadiusPixels));
	}

	public BitmapDisplayer getDisplayer() {
		return displayer;
	}
}
