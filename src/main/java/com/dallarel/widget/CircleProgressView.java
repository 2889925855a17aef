/*
 * Draws a circular progress ring: a full circle in the rim color as the track, and an arc in the
 * progress color from the top whose sweep follows a value from 0 to 100. The stroke width is the
 * outer radius minus the inner radius, and onSizeChanged centers the ring in the view through
 * setupBounds. On the thread that built the view, setProgress invalidates directly; from other
 * threads it posts a reusable RefreshCircleProgressRunnable. SavedState carries the progress
 * across instance state saving.
 */
package com.dallarel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.tornerex.lib.util.device.DeviceConfig;

public class CircleProgressView extends View{
	private final String TAG = CircleProgressView.class.getSimpleName();
	
	private int progress;
	private Paint progressPaint;
	private int circleColor;
	private int rimColor;
	private int outsideRadius;
	private int insideRadius;
	/**
	 * Rim width in px that setupBounds uses when the inner radius is zero.
	 */
	private int defaultRimRadius = 30;
	private Paint rimPaint;
	private RectF rimRect;
	private RectF progressRect;
	private int layoutWidth;
	private int layoutHeight;
	/**
	 * Id of the thread that constructed the view, used to decide whether a redraw can run
	 * directly.
	 */
	private long myUIThread = Thread.currentThread().getId();
	
	public CircleProgressView(Context context) {
		this(context, null);
	}
	
	public CircleProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCircleProgress();
		readAttrs(attrs);
	}
	
	/**
	 * 设置 圆的颜色、底的颜色、外圆半径、内圆半径，圆环的宽度取决于外半径与内半径的差值
	 * @param outsideRadius
	 * @param insideRadius
	 */
	public void setRadius( int outsideRadius, int insideRadius ) {
		this.outsideRadius = outsideRadius;
		this.insideRadius = insideRadius;		
		// Bounds are recomputed only once a size is known; until then onSizeChanged computes them.
		if (layoutWidth > 0 && layoutHeight > 0) {
			setupBounds();
		}
		
		final int progressStrokeWidth = this.outsideRadius - this.insideRadius;
		circleColor = 0xFF2196E0;
		rimColor = 0xFFFFFFFF;
		
		// Both paints are rebuilt with the new stroke width, outer minus inner radius.
		progressPaint = new Paint();
		progressPaint.setColor(circleColor);
		progressPaint.setStrokeWidth(progressStrokeWidth);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setAntiAlias(true);
		
		rimPaint = new Paint();
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(rimColor);
        rimPaint.setStrokeWidth(progressStrokeWidth);
        rimPaint.setAntiAlias(true);
        invalidate();
	}
	
	/**
	 * init some parameters
	 */
	private void initCircleProgress() {
		outsideRadius = DeviceConfig.dpToPx(20);
		// The default ring is 20 dp outer with a 4 px stroke.
		insideRadius = outsideRadius - 4;
		
		final int progressStrokeWidth = this.outsideRadius - this.insideRadius;
		circleColor = 0xFF2196E0;
		rimColor = 0xFFFFFFFF;
		
		progressPaint = new Paint();
		progressPaint.setColor(circleColor);
		progressPaint.setStrokeWidth(progressStrokeWidth);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setAntiAlias(true);
		
		rimPaint = new Paint();
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(rimColor);
        rimPaint.setStrokeWidth(progressStrokeWidth);
        rimPaint.setAntiAlias(true);
	}
	
	private void readAttrs(AttributeSet attrs) {
		
	}
	
	public void destory() {
		
	}
	
	public synchronized  int getProgress() {
		return progress;
	}
	
	public synchronized void setProgress(int progress) {
		// Values are clamped, e.g. 150 becomes 100 and -5 becomes 0, and an unchanged value
		// triggers no redraw.
		if( progress < 0 ) progress = 0;
		if( progress > 100 ) progress = 100;
		if( progress != this.progress ) {
			this.progress = progress;
			refreshProgress( progress );
		}
	}
	

	private synchronized void refreshProgress( int progress ) {
		if ( myUIThread == Thread.currentThread().getId() ) {
			doRefreshProgress( progress );
		} else {
			RefreshCircleProgressRunnable rr;
			// A cached runnable, handed back by its own run, is taken and cleared so that one
			// instance is never posted twice at once; otherwise a new one is made.
			if ( refreshRunnable != null ) {
				rr = refreshRunnable;
				refreshRunnable = null;
				rr.setUp(progress);
			} else {
				rr = new RefreshCircleProgressRunnable( this );
			}
			post( rr );
		}
	}
	
	RefreshCircleProgressRunnable refreshRunnable;

	final synchronized void doRefreshProgress(int progress) {
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        // progressRect is set only by setupBounds, so drawing relies on onSizeChanged having run.
        canvas.drawArc(this.progressRect, 0.0f, 360, false, this.rimPaint);//画圆  
        // The sweep starts at 270 degrees, the top, and runs clockwise; integer math truncates, so
        // progress 33 gives 118 degrees.
        canvas.drawArc(this.progressRect, 270.0f, this.progress*360/100, false, this.progressPaint);  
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
        setupBounds();
        // The stroke width is refreshed because setupBounds may have filled in zero radii.
        final int progressStrokeWidth = this.outsideRadius - this.insideRadius;
        rimPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setStrokeWidth(progressStrokeWidth);
    }
	
	/**
	 * 设置边框
	 */
	private void setupBounds() {
		// A zero radius falls back to half the box size, and the rim to 30 px. Offsets center the ring.
		// progressRect is inset by half the stroke so the stroke straddles the circle path. For
		// example, a 100 px box with radii 40 and 36 gives offset 12 and an arc from 14 to 86.
		int minValue = Math.min(layoutHeight, layoutWidth);
		
		int xOffset = 0;
        int yOffset = 0;
 
        if(outsideRadius == 0) {
        	outsideRadius = minValue / 2;
        }
        if(insideRadius == 0) {
        	insideRadius = outsideRadius - defaultRimRadius;
        }
        //圆环宽度
        int rimStrokeWidth = outsideRadius - insideRadius;
        xOffset = (layoutWidth - insideRadius*2 - rimStrokeWidth)/2;
        yOffset = (layoutHeight - insideRadius*2 - rimStrokeWidth)/2;
		rimRect = new RectF( xOffset, yOffset, insideRadius*2+ xOffset + rimStrokeWidth, insideRadius*2+ yOffset + rimStrokeWidth);
		progressRect = new RectF( xOffset + rimStrokeWidth/2, rimStrokeWidth/2 + yOffset, xOffset + rimStrokeWidth/2 + insideRadius*2, rimStrokeWidth/2 + yOffset+ insideRadius*2);
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		
		final SavedState ss = new SavedState(superState);
		ss.progress = progress;
		
		return ss;
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		final SavedState ss = (SavedState) state;
		
		super.onRestoreInstanceState(ss.getSuperState());
		
		// Going through setProgress clamps the value again and redraws only if it differs.
		setProgress(ss.progress);
	}

}
