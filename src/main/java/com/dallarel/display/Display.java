/*
 * Static helpers for view animation and display units. TimeAnimator ticks are passed through
 * TimeAnimListener to a TimeAnimCallback. A fade is posted that switches a view's visibility and
 * plays an alpha animation through VisibilityFadeRunnable. There is also a rotation about the
 * view's centre that keeps its end angle, and a dip-to-pixel conversion. It also holds one shared
 * set of image-loading options.
 */
package com.dallarel.display;

import android.animation.Animator;
import android.animation.TimeAnimator;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.tornerex.app.imageloader.core.TornerexDisplayOptions;

public class Display {
    
    /**
     * Shared image options that cache in memory and on disk, consider EXIF data, decode as RGB_565
     * (2 bytes per pixel) and reset the view before each load.
     */
    public static final TornerexDisplayOptions defaultOptions = new TornerexDisplayOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();
    
    /**
     * The animator is returned unstarted. Its listener sums frame deltas and ends it once duration
     * is reached; a negative duration lets it run until stopped elsewhere.
     */
    public static TimeAnimator createTimeAnimator(TimeAnimCallback callback, int duration) {
        TimeAnimator timeAnim = new TimeAnimator();
        timeAnim.setTimeListener(new TimeAnimListener(callback, duration));
        return timeAnim;
    }
    
    /**
     * Posting moves the fade onto the view's message queue, so it runs on the UI thread after work
     * already queued. A null view is ignored.
     */
    public static void postVisibilityFade(final View view, final int visibility, final int duration) {
        if (view != null) {
            view.post(new VisibilityFadeRunnable(visibility, view, duration));
        }
    }
    
    /**
     * Same as postVisibilityFade with a fixed 400 ms fade.
     */
    public static void setVisibilityFade(final View view, final int visibility) {
        postVisibilityFade(view, visibility, 400);
    }

    /**
     * Only VISIBLE fades in from 0 to 1; INVISIBLE and GONE both fade out from 1 to 0.
     */
    static Animation createFadeAnimation(final int visibility, final long duration) {
        AlphaAnimation alphaAnimation = null;
        if (visibility == View.VISIBLE) {
            alphaAnimation = new AlphaAnimation(0f, 1f);
        } else {
            alphaAnimation = new AlphaAnimation(1f, 0f);
        }
        alphaAnimation.setDuration(duration);
        return alphaAnimation;
    }

    /**
     * The end angle is kept after the animation, so continuing from the current pose means passing
     * it as fromDegree, e.g. 0 to 180 and later 180 to 0.
     */
    public static void startRotateAnimation(View view, float fromDegree, float toDegree){
                view.startAnimation(
                    createRotateAnimation(fromDegree, toDegree, 500));
    }

    private static Animation createRotateAnimation(float fromDegree,
            float toDegree, int duration) {
        // 围绕视图中心旋转
        RotateAnimation animation = new RotateAnimation(fromDegree, toDegree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        // 保持旋转后效果
        animation.setFillAfter(true);
        return animation;
    }
    
    /**
     * Scales by the density in metrics, e.g. 16 dip at density 2.0 gives 32 px.
     */
    public static float dipToPixels(float dip, DisplayMetrics metrics){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }

    /**
     * time is elapsed milliseconds clamped to duration, so time divided by duration gives progress
     * from 0 to 1 when duration is positive.
     */
    public interface TimeAnimCallback {
        public void onProgress(Animator animation, long time, long duration);
    }
}
