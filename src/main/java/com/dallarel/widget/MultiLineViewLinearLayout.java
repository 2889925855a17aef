/*
 * Visible children go left to right, and a new row starts when the next child would cross the
 * right padding. onMeasure and onLayout apply the same wrap rule, so the measured height matches
 * the rows laid out. Gone children take no room.
 */
package com.dallarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Lays its children out in rows, wrapping to a new row when one is full; Gravity.RIGHT packs the
 * rows against the right edge.
 */
public class MultiLineViewLinearLayout extends LinearLayout {
	/**
	 * Only its horizontal part is read, in onLayout.
	 */
	private int gravity;

	public MultiLineViewLinearLayout(Context context) {
		super(context);
	}

	public MultiLineViewLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setGravity(int gravity) {
		super.setGravity(gravity);
		this.gravity = gravity;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// A child wider than the row still gets a row of its own, because the first child of a
			// row never wraps.
			if (x + child.getMeasuredWidth() > width - getPaddingRight() && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth();
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		int height = y + rowHeight + getPaddingBottom();
		// Width is always the spec's size, even under wrap_content. Example for height: rows 40
		// and 30 high with padding 10 at top and bottom give 90, which resolveSize then fits to
		// the spec.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int right = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		int rowStart = 0;
		// Running one index past the last child (null) sends the final row through the same
		// placing code.
		for (int i = 0; i <= getChildCount(); i++) {
			View child = i < getChildCount() ? getChildAt(i) : null;
			if (child != null && child.getVisibility() == GONE) {
				continue;
			}
			boolean wrap = child == null || (x + child.getMeasuredWidth() > right && x > getPaddingLeft());
			if (wrap) {
				// Places the finished row, shifted right by the room it leaves under Gravity.RIGHT.
				int shift = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? right - x : 0;
				// Example: with the right edge at 300, a row ending at x 240 and left padding 10,
				// the shift is 60, so the row spans 70 to 300.
				int cx = getPaddingLeft() + shift;
				for (int j = rowStart; j < i; j++) {
					View c = getChildAt(j);
					if (c.getVisibility() == GONE) {
						continue;
					}
					c.layout(cx, y, cx + c.getMeasuredWidth(), y + c.getMeasuredHeight());
					cx += c.getMeasuredWidth();
				}
				if (child == null) {
					break;
				}
				rowStart = i;
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth();
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
