package com.dallarel.app.module.localdeal;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallarel.util.image.ImageLoader;
import com.dallarel.widget.ZoomImageView;
import com.tornerex.app.imageloader.listener.TornerexFailReason;
import com.tornerex.app.imageloader.listener.TornerexImageLoadingListener;

/**
 * Creates one zoomable image page per URL. Each page view is also its own key object, which
 * isViewFromObject relies on.
 */
class GalleryImagesActivity$SimplePagerAdapter extends PagerAdapter {

    private String[] urls;
    private boolean[] urlIsImage;
    final GalleryImagesActivity activity;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    public GalleryImagesActivity$SimplePagerAdapter(GalleryImagesActivity activity,String[] urls,
            boolean[] urlIsImage) {
        super();
        this.activity=activity;
        this.urls = urls;
        this.urlIsImage = urlIsImage;
    }

    @Override
    public int getCount() {
        // A null URL array gives zero pages.
        return (urls == null) ? 0 : urls.length;
    }

    public View createPage(ViewGroup container, int position) {
        final ZoomImageView imageView = new ZoomImageView(container.getContext());
    	    
	    // While loading, the image is centered without scaling up; after it loads, the bitmap is
	    // fit to the page.
	    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A null URL entry throws here.
        ImageLoader.displayImageWithListeners(urls[position].toString(),
                imageView
                , new TornerexImageLoadingListener(){

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                    TornerexFailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            	imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            	imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
            
        },null);
        // The page must be added to the container before it is returned; destroyItem later removes
        // this same view.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        
        // Taps go to the activity, which closes the screen only when the mode is not 100.
        imageView.setOnViewTapListener(activity);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
