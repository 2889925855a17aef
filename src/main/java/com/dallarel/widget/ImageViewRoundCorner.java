/*
 * Builds a rounded-rectangle path of the view's size on each draw and lets ImageView paint only
 * inside it.
 */
package com.dallarel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image clipped to rounded corners of mCornerPixel pixels.
 */
public class ImageViewRoundCorner extends ImageView {
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();
	private int mCornerPixel;

	public ImageViewRoundCorner(Context context, int cornerPixel) {
		super(context);
		this.mCornerPixel = cornerPixel;
	}

	/**
	 * Built from a layout, the radius stays 0, so the image draws with square corners.
	 */
	public ImageViewRoundCorner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getmCornerPixel() {
		return mCornerPixel;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCornerPixel <= 0) {
			super.onDraw(canvas);
			return;
		}
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, mCornerPixel, mCornerPixel, Path.Direction.CW);
		// Restoring to the saved count undoes the clip, so drawing that comes after the image is
		// not clipped.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
