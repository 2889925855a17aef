/*
 * Zoom is one scale factor on top of the fit type. At scale 1 ImageView fits the image itself; the
 * first zoom copies the fitted matrix and switches to MATRIX, after which pinch, double tap and
 * drag all edit that matrix. Back at 1, the fit type takes over again.
 */
package com.dallarel.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that two fingers zoom between its fitted size and MAX_SCALE times that, one finger
 * moves while zoomed, a double tap zooms in or back, and a single tap goes to the listener.
 */
public class ZoomImageView extends ImageView {
	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	/**
	 * Zoom relative to the fitted size, kept between 1 and MAX_SCALE.
	 */
	private float scale = 1f;
	private ScaleType fitType;
	private OnViewTapListener onViewTapListener;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ImageView's constructor may already have called setScaleType from layout attributes;
		// fitType keeps that value.
		if (fitType == null) {
			fitType = ScaleType.FIT_CENTER;
		}
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onViewTapListener != null) {
					onViewTapListener.onViewTap(ZoomImageView.this, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Example: from scale 3 a double tap goes back to 1; from 1 it zooms to 2 around
				// the tap.
				zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At the fitted size a drag does nothing, but the event is still consumed.
				if (scale > 1f) {
					matrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}
		});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		this.onViewTapListener = listener;
	}

	/** The type the image fits the view by at scale 1; zooming works on top of it. */
	@Override
	public void setScaleType(ScaleType scaleType) {
		// MATRIX is only used internally while zoomed, so it never becomes the fit type.
		if (scaleType != ScaleType.MATRIX) {
			fitType = scaleType;
		}
		super.setScaleType(scaleType);
	}

	private void zoomTo(float newScale, float focusX, float focusY) {
		newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
		if (getScaleType() != ScaleType.MATRIX) {
			// Starting from the matrix ImageView built for the fit keeps the image where it was,
			// so zooming grows from what is on screen.
			matrix.set(getImageMatrix());
			super.setScaleType(ScaleType.MATRIX);
		}
		// Scaling by the ratio of new to old gives an absolute scale; going from 2 to 3 multiplies
		// by 1.5.
		matrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
		scale = newScale;
		// At 1 the built-up matrix is left unused and the fit type redraws the image; the next
		// zoom copies a fresh image matrix.
		if (scale == 1f) {
			super.setScaleType(fitType);
			return;
		}
		applyMatrix();
	}

	/** Keeps the zoomed image over the whole view, without gaps at its edges. */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(r);
			float dx = 0;
			float dy = 0;
			// On each axis, an image no larger than the view is centred; a larger one is moved
			// only to close a gap at an edge.
			if (r.width() <= getWidth()) {
				dx = (getWidth() - r.width()) / 2 - r.left;
			} else if (r.left > 0) {
				dx = -r.left;
			} else if (r.right < getWidth()) {
				dx = getWidth() - r.right;
			}
			if (r.height() <= getHeight()) {
				dy = (getHeight() - r.height()) / 2 - r.top;
			} else if (r.top > 0) {
				dy = -r.top;
			} else if (r.bottom < getHeight()) {
				dy = getHeight() - r.bottom;
			}
			matrix.postTranslate(dx, dy);
		}
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	public interface OnViewTapListener {
		void onViewTap(android.view.View view, float x, float y);
	}
}
