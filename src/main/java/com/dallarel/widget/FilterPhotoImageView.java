/*
 * Overrides PhotoImageView's zoom limits, taking the ratio that fits the whole image on the
 * display as the base scale.
 */
package com.dallarel.widget;

import android.content.Context;
import android.util.AttributeSet;

public class FilterPhotoImageView extends PhotoImageView {

    public FilterPhotoImageView(Context context, int imgWidth, int imgHeight) {
        super(context, imgWidth, imgHeight);
    }

    public FilterPhotoImageView(Context context, String path) {
        super(context, path);
    }

    public FilterPhotoImageView(Context context, AttributeSet attrs,
            int defStyle, int imgConfigIndex) {
        super(context, attrs, defStyle, imgConfigIndex);
    }

    public FilterPhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void arithScaleRate() {
        // For a 1080x1920 display and a 2000x1000 image, p is 0.54 and q is 1.92, so scaleRate is
        // 0.54, mMinZoom 0.27 and maxDisplayZoom 1.92. Both image sides must be non-zero.
        float p = (float) displayWidth / imageWidth;
        float q = (float) displayHeight / imageHeight;
        scaleRate = Math.min(p, q);
        mMinZoom = scaleRate * 1.0f / 2.0f;
        maxDisplayZoom = Math.max(p, q);

        // mMaxZoom allows at least 2 times the original bitmap,
        // or more if needed to reach the size of the display
        int maxScreenWidth = Math.max(displayWidth, imageWidth * 2);
        int maxScreenHeight = Math.max(displayHeight, imageHeight * 2);
        // These use integer division: max(1080, 4000)/2000 = 2 for widths and max(1920, 2000)/1000
        // = 2 for heights, so mMaxZoom is 2.
        int maxMultiWidth = maxScreenWidth / imageWidth;
        int maxMultiHeight = maxScreenHeight / imageHeight;
        mMaxZoom = Math.max(maxMultiWidth, maxMultiHeight);
    }

}
