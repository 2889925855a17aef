package com.dallarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Lays its children out in rows of equal cells, wrapping to a new row when one is full. The
 * cells are mCellWidth by mCellHeight, or the child's own size while those are 0; the first row
 * starts startY below the top, and Gravity.RIGHT packs the rows against the right edge.
 */
public class MultiLineViewLinearLayout extends LinearLayout {
	private int mCellWidth;
	private int mCellHeight;
	private int startY;
	private int gravity = Gravity.LEFT;

	public MultiLineViewLinearLayout(Context context) {
		super(context);
	}

	public MultiLineViewLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmCellWidth(int mCellWidth) {
		this.mCellWidth = mCellWidth;
		requestLayout();
	}

	public void setmCellHeight(int mCellHeight) {
		this.mCellHeight = mCellHeight;
		requestLayout();
	}

	public void setStartY(int startY) {
		this.startY = startY;
		requestLayout();
	}

	@Override
	public void setGravity(int gravity) {
		super.setGravity(gravity);
		this.gravity = gravity;
	}

	private int cellWidth(View child) {
		return mCellWidth > 0 ? mCellWidth : child.getMeasuredWidth();
	}

	private int cellHeight(View child) {
		return mCellHeight > 0 ? mCellHeight : child.getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int x = getPaddingLeft();
		int y = getPaddingTop() + startY;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			if (x + cellWidth(child) > width - getPaddingRight() && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			x += cellWidth(child);
			rowHeight = Math.max(rowHeight, cellHeight(child));
		}
		int height = y + rowHeight + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int right = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop() + startY;
		int rowHeight = 0;
		int rowStart = 0;
		for (int i = 0; i <= getChildCount(); i++) {
			View child = i < getChildCount() ? getChildAt(i) : null;
			if (child != null && child.getVisibility() == GONE) {
				continue;
			}
			boolean wrap = child == null || (x + cellWidth(child) > right && x > getPaddingLeft());
			if (wrap) {
				// Places the finished row, shifted right by the room it leaves under Gravity.RIGHT.
				int shift = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? right - x : 0;
				int cx = getPaddingLeft() + shift;
				for (int j = rowStart; j < i; j++) {
					View c = getChildAt(j);
					if (c.getVisibility() == GONE) {
						continue;
					}
					int left = cx + (cellWidth(c) - c.getMeasuredWidth()) / 2;
					int top = y + (cellHeight(c) - c.getMeasuredHeight()) / 2;
					c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
					cx += cellWidth(c);
				}
				if (child == null) {
					break;
				}
				rowStart = i;
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			x += cellWidth(child);
			rowHeight = Math.max(rowHeight, cellHeight(child));
		}
	}
}
