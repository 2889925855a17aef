package com.tornerex.app.imageloader.core;

/**
 * The size, in pixels, that a loaded image is decoded to.
 */
public class TornerexImageSize {
	private final int width;
	private final int height;

	public TornerexImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
