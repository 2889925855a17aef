package com.dallarel.app.module.journey.holder;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;

import com.tornerex.app.imageloader.listener.TornerexFailReason;
import com.tornerex.app.imageloader.listener.TornerexImageLoadingListener;

/**
 * Resizes the head's content to the loaded image's aspect ratio at the current width.
 */
class JourneyDetailHead$Callback implements TornerexImageLoadingListener {

    final JourneyDetailHead head;

    JourneyDetailHead$Callback(JourneyDetailHead head)
    {
        this.head = head;
    }

    public void onLoadingStarted(String uri, View view)
    {
    }

    public void onLoadingFailed(String uri, View view, TornerexFailReason failReason)
    {
    }

    public void onLoadingComplete(String uri, View view, Bitmap bitmap)
    {
        // Zero sizes are skipped so the division below cannot divide by zero.
        if(bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0)
        {
            // Width 1080 with an 800x400 image gives 540. The floor is 200dp (unit 1 is dip), i.e.
            // 600 at density 3, so 540 becomes 600.
            int height = (head.content.getMeasuredWidth() * bitmap.getHeight()) / bitmap.getWidth();
            if(height <= (int)TypedValue.applyDimension(1, 200F, head.getResources().getDisplayMetrics()))
                height = (int)TypedValue.applyDimension(1, 200F, head.getResources().getDisplayMetrics());
            head.content.getLayoutParams().height = height;
            head.content.requestLayout();
        }
    }

    public void onLoadingCancelled(String uri, View view)
    {
    }
}
