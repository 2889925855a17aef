/*
 * setTags builds one TextView per non-null tag, and the labels flow into rows with a 6dp gap both
 * across and down. onMeasure and onLayout share the wrap rule, so the measured height matches the
 * rows placed.
 */
package com.dallarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a list of tags as small labels that flow into rows.
 */
public class TagLayout extends ViewGroup {
	/**
	 * 6dp in pixels, for example 18 on a screen of density 3.
	 */
	private final int spacing;

	public TagLayout(Context context) {
		this(context, null);
	}

	public TagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
	}

	/** One label a tag, in order; each shows the tag's text. */
	public void setTags(List<?> tags) {
		// Old labels are dropped on each call, so the list replaces what is shown rather than
		// adding to it.
		removeAllViews();
		for (Object tag : tags) {
			if (tag == null) {
				continue;
			}
			TextView tv = new TextView(getContext());
			tv.setText(String.valueOf(tag));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv.setTextColor(0xFF1E88E5);
			tv.setSingleLine();
			addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// Children are measured against the full width spec, padding included; measureChildren
		// skips gone views.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int x = 0;
		int height = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Example: 300 wide after padding with labels 100 wide, x runs 0, 106, 212; the third
			// label needs 312, which is over 300, so it wraps.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				height += rowHeight + spacing;
				x = 0;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// No gap follows the last row, so an empty list measures as just its padding.
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A first label wider than the row stays on that row, because the x test cannot wrap
			// it.
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
				y += rowHeight + spacing;
				x = getPaddingLeft();
				rowHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + spacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
