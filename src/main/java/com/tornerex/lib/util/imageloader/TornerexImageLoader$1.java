package com.tornerex.lib.util.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.tornerex.app.imageloader.listener.TornerexSimpleImageLoadingListener;

/**
 * Loading listener that sets the loaded bitmap on {@link ImageView} targets.
 */
class TornerexImageLoader$1 extends TornerexSimpleImageLoadingListener {

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Views that are not ImageViews, including null, are ignored, so the bitmap is dropped for
        // them.
        if(view instanceof ImageView){
            ImageView img = (ImageView) view;
            img.setImageBitmap(loadedImage);
        }
    }
}
