/*
 * Fades a loaded picture in only the first time its URI completes in this process, using one
 * static set that every listener instance shares.
 */
package com.dallarel.app;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tornerex.app.imageloader.listener.TornerexSimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fades a picture in the first time it is shown; a picture shown before appears at once.
 */
public class TaoImageLoadingListener extends TornerexSimpleImageLoadingListener {
    private static final int FADE_MILLIS = 300;
    private static final Set<String> shownImages = Collections.synchronizedSet(new HashSet<String>());

    private final ImageView imageView;

    public TaoImageLoadingListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // add is true only on a URI's first success, so reloads skip the fade and failed or
        // null-URI loads never enter the set; the passed view is animated when non-null, otherwise
        // the constructor's view is.
        if (loadedImage != null && imageUri != null && shownImages.add(imageUri)) {
            FadeInBitmapDisplayer.animate(view != null ? view : imageView, FADE_MILLIS);
        }
    }
}
