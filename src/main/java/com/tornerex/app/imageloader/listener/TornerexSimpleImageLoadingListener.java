package com.tornerex.app.imageloader.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A loading listener that does nothing; subclasses override the events they need.
 */
public class TornerexSimpleImageLoadingListener implements TornerexImageLoadingListener {
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, TornerexFailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
