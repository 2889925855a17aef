/*
 * Draws a circular progress ring: a full ring in the rim colour with an arc in the progress colour
 * over it, starting at the top and sweeping clockwise in proportion to a 0–100 progress value. The
 * ring's size comes from an outer and an inner radius, and their difference is the stroke width of
 * both paints. setProgress clamps the value and asks for a redraw, either directly on the
 * constructing thread or through a posted runnable from other threads. onSizeChanged builds the
 * drawing rectangles, so onDraw relies on it having run first. Progress survives state save and
 * restore through SavedState.
 */
package com.dallarel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.tornerex.lib.util.device.DeviceConfig;

public class CircleProgressView2 extends View{
    private final String TAG = CircleProgressView2.class.getSimpleName();
    private int outsideRadius;
    private int insideRadius;

    private int circleColor;
    private int rimColor;

    private int progress;

    private Paint rimPaint, progressPaint;

    private RectF rimRect, progressRect;

    private int defaultRimRadius = 30;

    private int layoutWidth;
    private int layoutHeight;

    /**
     * Id of the thread that constructed the view; refreshProgress compares against it to decide
     * between invalidating directly and posting to the view.
     */
    private long myUIThread = Thread.currentThread().getId(); 

    /**
     * Cached runnable that is handed back here after each run, so repeated off-thread updates
     * reuse one instance instead of allocating per call.
     */
    private RefreshCircleProgressRunnable refreshRunnable;

    public CircleProgressView2(Context context) {
        this(context, null);
    }

    public CircleProgressView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initCircleProgress();
        readAttrs(attrs);
    }

    /**
     * Rebuilds both paints with stroke width o - i. Once laid out, the arc bounds are recomputed
     * too.
     */
    public void setRadius(int o, int i) {

        outsideRadius = o;
        insideRadius = i;
        // Before the first layout both sizes are 0, so bounds are left for onSizeChanged, which
        // rebuilds them from the radii stored here.
        if (layoutWidth > 0 && layoutHeight > 0) {
            setupBounds();
        }

        int rimRadius = outsideRadius - insideRadius;
        // Colours are reset to their defaults here, so any other colour set earlier is lost.
        circleColor = 0xFF2196E0;
        rimColor = 0xFFFFFFFF;
        progressPaint = new Paint();
        progressPaint.setColor(circleColor);
        progressPaint.setStrokeWidth(rimRadius);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        rimPaint = new Paint();
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(rimColor);
        rimPaint.setStrokeWidth(rimRadius);
        rimPaint.setAntiAlias(true);
        invalidate();
    }
    private void initCircleProgress() {
        // Default ring is 20 dp across the outer radius with an inner radius 4 px smaller, giving
        // a 4 px stroke.
        outsideRadius = DeviceConfig.getPxByDp(20);
        insideRadius = outsideRadius - 4;

        int rimRadius = outsideRadius - insideRadius;
        circleColor = 0xFF2196E0;
        rimColor = 0xFFFFFFFF;


        progressPaint = new Paint();
        progressPaint.setColor(circleColor);
        progressPaint.setStrokeWidth(rimRadius);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);

        rimPaint = new Paint();
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(rimColor);
        rimPaint.setStrokeWidth(rimRadius);
        rimPaint.setAntiAlias(true);

    }

    private void readAttrs(AttributeSet attrs) {

    }

    public void destory() {

    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Set the progress to a specific value
     */
    public synchronized void setProgress(int i) {
        // Out-of-range input is clamped, e.g. 150 becomes 100 and -5 becomes 0; an unchanged value
        // skips the redraw.
        if (i < 0) {
            i = 0;
        }
        if (i > 100) {
            i = 100;
        }

        if (i != progress) {
            progress = i;
            refreshProgress(progress);
        }
    }

    private synchronized void refreshProgress(int p) {
        if (myUIThread == Thread.currentThread().getId())
        {
            doRefreshProgress(p);
        }
        else
        {
            // Off the constructing thread, invalidate is done by a runnable posted to the view; a
            // fresh runnable is made only when the cached one is absent, for example while a
            // previous post has not run yet.
            RefreshCircleProgressRunnable r;
            if (refreshRunnable != null)
            {
                r = refreshRunnable;
                refreshRunnable = null;
                r.setUp(p);
            }
            else
            {
                r = new RefreshCircleProgressRunnable();
            }

            post(r);
        }
    }

    private synchronized void doRefreshProgress(int p) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rim is drawn as a full circle first so that the progress arc paints over it; both
        // use progressRect, which is the stroke's centre line.
        canvas.drawArc(progressRect, 0, 360, false, rimPaint);
        // Angle 270 is the top of the circle and the sweep is integer maths, e.g. progress 33
        // gives 360*33/100 = 118 degrees.
        canvas.drawArc(progressRect, 270, 360 * progress / 100, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        layoutWidth = w;
        layoutHeight = h;

        // setupBounds may replace a zero radius with a fallback, so stroke widths are set again
        // afterwards from the final radii.
        setupBounds();
        int rimRadius = outsideRadius - insideRadius;
        rimPaint.setStrokeWidth(rimRadius);
        progressPaint.setStrokeWidth(rimRadius);
    }

    private void setupBounds() {
        // A zero outer radius falls back to half the smaller side of the view, and a zero inner radius
        // falls back to 30px less than the outer.
        int minRadius = Math.min(layoutHeight, layoutWidth);
        if (outsideRadius == 0) {
            outsideRadius = minRadius / 2;
        }
        if (insideRadius == 0) {
            insideRadius = outsideRadius - defaultRimRadius;
        }

        // Worked example: a 200x100 view with radii 40 and 36 gives rim 4, xOffset (200-72-4)/2 =
        // 62, yOffset (100-76)/2 = 12, and progressRect (64,14)-(136,86), centred at (100,50).
        int rimRadius = outsideRadius - insideRadius;
        int xOffset = (layoutWidth - insideRadius * 2 - rimRadius) / 2;
        int yOffset = (layoutHeight - insideRadius * 2 - rimRadius) / 2;

        rimRect = new RectF(xOffset, yOffset, xOffset + insideRadius * 2 + rimRadius, yOffset
                + insideRadius * 2 + rimRadius);
        progressRect = new RectF(xOffset + rimRadius / 2, yOffset + rimRadius / 2, xOffset
                + rimRadius / 2 + insideRadius * 2, yOffset + rimRadius / 2 + insideRadius * 2);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        SavedState ss = new SavedState(superState);
        ss.progress = progress;

        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state is assumed to be the SavedState made by onSaveInstanceState; setProgress then
        // redraws only if the value differs.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        setProgress(ss.progress);
    }

    static class SavedState extends BaseSavedState {
        int progress;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            progress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Progress is written after the superclass state, and the Parcel constructor reads it
            // in the same order.
            out.writeInt(progress);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

    }

    private class RefreshCircleProgressRunnable implements Runnable
    {

        private int progress;

        public void setUp(int p)
        {
            progress = p;
        }

        public void run() {
            doRefreshProgress(progress);
            // Hands this instance back for reuse once it has run on the view's thread.
            refreshRunnable = this;
        }
    }
}
