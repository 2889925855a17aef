/*
 * Builds a fixed grid from a BaseAdapter inside this vertical LinearLayout. setAdapter clears all
 * children, then adds one horizontal LinearLayout per row and fills it with adapter views,
 * separated by empty spacer layouts. The column count and the two gap sizes are plain fields that
 * are read only while setAdapter runs, so setColumn and the gap setters must be called before it.
 * setEmptyImageView walks the built tree and clears the bitmap of every ImageView it finds.
 */
package com.dallarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class GridLayout extends LinearLayout {

	private int column;
	private int total;
	private int horizonalGap;
	private int verticalGap;
	private Context context;

	public GridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setPadding(0, 10, 0, 10);
		this.setOrientation(VERTICAL);
	}

	public synchronized void setAdapter(BaseAdapter adapter) {
		removeAllViews();
		if (adapter != null) {
			total = adapter.getCount();
			// The row count rounds up: 7 items in 3 columns give ceil(7/3.0) = 3 rows. column must
			// be above zero, because total % column below throws on zero.
			double d = Math.ceil(total / (double) column);
			int a = (int) d;// data row
			// flag is true when the last row is partial. For 7 items in 3 columns it is true, and
			// the last row gets 7 % 3 = 1 view, at position 6.
			boolean flag = total % column != 0;
			for (int i = 0; i < a; i++) {
				// A spacer of height verticalGap goes between rows, never above the first.
				if (i != 0) {
					LinearLayout separateLayout = new LinearLayout(context);
					LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, verticalGap);
					separateLayout.setLayoutParams(params);
					addView(separateLayout);
				}
				LinearLayout layout = new LinearLayout(context);
				this.addView(layout);
				if (!flag) {// every row is full
					for (int j = 0; j < column; j++) {
						// Adapter positions run row by row as column * i + j. getView gets no view
						// to reuse and no parent.
						View g = adapter.getView(column * i + j, null, null);
						if (j != 0) {
							LinearLayout l = new LinearLayout(context);
							LayoutParams p = new LayoutParams(horizonalGap, g.getHeight());
							l.setLayoutParams(p);
							layout.addView(l);
						}
						layout.addView(g);
					}
					continue;
				}
				// Reached only when the last row is partial. The a <= 1 case covers a single short
				// row, when total is below column.
				if (a <= 1 || ((i == a - 1))) {
					for (int j = 0; j < total % column; j++) {
						View g = adapter.getView(column * i + j, null, null);
						if (j != 0) {
							LinearLayout l = new LinearLayout(context);
							LayoutParams p = new LayoutParams(horizonalGap, g.getHeight());
							l.setLayoutParams(p);
							layout.addView(l);
						}
						layout.addView(g);
					}
				} else {
					for (int j = 0; j < column; j++) {
						View g = adapter.getView(column * i + j, null, null);
						if (j != 0) {
							LinearLayout l = new LinearLayout(context);
							LayoutParams p = new LayoutParams(horizonalGap, g.getHeight());
							l.setLayoutParams(p);
							layout.addView(l);
						}
						layout.addView(g);
					}
				}
			}
		}
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getHorizonalGap() {
		return horizonalGap;
	}

	public void setHorizonalGap(int horizonalGap) {
		this.horizonalGap = horizonalGap;
	}

	public int getVerticalGap() {
		return verticalGap;
	}

	public void setVerticalGap(int verticalGap) {
		this.verticalGap = verticalGap;
	}

	/**
	 * <h3>Release all ImageView</h3>
	 * */
	public void setEmptyImageView() {
		setEmptyImageView(this);
	}

	/**
	 * <h3>Release all ImageView</h3>
	 * */	
	private void setEmptyImageView(ViewGroup content) {
		int len = content.getChildCount();
		for (int i = 0; i < len; i++) {
			View v = content.getChildAt(i);
			if (v instanceof ViewGroup)
				setEmptyImageView((ViewGroup) v);
			if (v instanceof ImageView)
				((ImageView) v).setImageBitmap(null);
		}
	}

}
