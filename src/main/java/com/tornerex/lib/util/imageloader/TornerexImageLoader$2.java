package com.tornerex.lib.util.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.tornerex.app.imageloader.listener.TornerexSimpleImageLoadingListener;

/**
 * Loading listener that sets the loaded bitmap on {@link ImageView} targets.
 */
class TornerexImageLoader$2 extends TornerexSimpleImageLoadingListener {
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only ImageView targets receive the bitmap. Any other view, or a null view, leaves the
        // result unused.
        if(view instanceof ImageView){
            final ImageView img = (ImageView) view;
            img.setImageBitmap(loadedImage);
        }
    }
}
