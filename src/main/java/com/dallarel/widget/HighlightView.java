package com.dallarel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A dark veil over what lies below it, with a clear circle over each view handed to
 * appendBlankCircle; while enabled, a white ring marks each circle.
 */
public class HighlightView extends View {
	private final List<View> blankViews = new ArrayList<View>();
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final int[] own = new int[2];
	private final int[] other = new int[2];

	public HighlightView(Context context) {
		this(context, null);
	}

	public HighlightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setColor(0x99000000);
		ringPaint.setColor(0xFFFFFFFF);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	/** Leaves clear the circle inscribed in the view's bounds. */
	public void appendBlankCircle(View view) {
		blankViews.add(view);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		path.setFillType(Path.FillType.EVEN_ODD);
		path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		getLocationInWindow(own);
		for (View v : blankViews) {
			v.getLocationInWindow(other);
			float cx = other[0] - own[0] + v.getWidth() / 2f;
			float cy = other[1] - own[1] + v.getHeight() / 2f;
			float r = Math.min(v.getWidth(), v.getHeight()) / 2f;
			path.addCircle(cx, cy, r, Path.Direction.CW);
			if (isEnabled()) {
				canvas.drawCircle(cx, cy, r, ringPaint);
			}
		}
		canvas.drawPath(path, maskPaint);
	}
}
