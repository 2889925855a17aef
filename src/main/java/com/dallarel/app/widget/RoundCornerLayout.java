/*
 * dispatchDraw clips the children to a rounded rectangle the size of the view, then strokes a
 * border inset by half its width. Until setRoundCorner gives a positive radius, it draws as a
 * plain RelativeLayout with no border.
 */
package com.dallarel.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * A card whose children are clipped to rounded corners, with a thin border along its edge.
 */
public class RoundCornerLayout extends RelativeLayout {
	private final Path clipPath = new Path();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float radius;
	private int borderWidth;

	public RoundCornerLayout(Context context) {
		super(context);
		init();
	}

	public RoundCornerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(0xFFE0E0E0);
	}

	/**
	 * @param radiusDp the corner radius in dp
	 * @param borderWidthPx the border's width in pixels, 0 for none
	 */
	public void setRoundCorner(float radiusDp, int borderWidthPx) {
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, getResources().getDisplayMetrics());
		borderWidth = borderWidthPx;
		borderPaint.setStrokeWidth(borderWidthPx);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// radius is 0 until setRoundCorner is called, so the border also needs a positive radius
		// to appear.
		if (radius <= 0) {
			super.dispatchDraw(canvas);
			return;
		}
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// The clip covers only the children: it is restored before the border is drawn, so the
		// border is not clipped.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.dispatchDraw(canvas);
		canvas.restoreToCount(save);
		if (borderWidth > 0) {
			// Insetting by half the stroke keeps the whole stroke inside the view. A 2 px border
			// is centred 1 px in from each edge.
			float half = borderWidth / 2f;
			rect.inset(half, half);
			canvas.drawRoundRect(rect, radius, radius, borderPaint);
		}
	}
}
