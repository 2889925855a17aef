/*
 * setAdapter registers a data observer, so any change re-runs fill. fill asks the adapter for each
 * view, reuses the child already at that index and drops any extra children. Each child keeps its
 * index for onClick, which passes it to the item click listener with a null parent. Programmatic
 * scrolls can be kept silent by disabling the scroll listener, and any touch switches it back on.
 */
package com.dallarel.app.widget.horizontalcalendar;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's item views that scrolls sideways. A click on an item goes to the item
 * click listener, and while enabled, each scroll reports the first item in view.
 */
public class HorizontalCalendarListView extends HorizontalScrollView implements View.OnClickListener {
	private final LinearLayout container;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;
	private HorizontalListViewScrollListener scrollListener;
	private boolean scrollListenerEnabled = true;

	/**
	 * Kept in a field so the same observer can be unregistered from the old adapter when it is
	 * replaced.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public HorizontalCalendarListView(Context context) {
		this(context, null);
	}

	public HorizontalCalendarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregisters first, so changes in a previous adapter no longer refill this row.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// adapter must not be null; registering on null throws here.
		adapter.registerDataSetObserver(observer);
		fill();
	}

	/** Binds every item again, reusing the views that are there. */
	private void fill() {
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = container.getChildAt(i);
			// Passing the existing child lets the adapter reuse it as convertView.
			View view = adapter.getView(i, old, container);
			// A new view replaces the old one in the same slot, so children stay in item order.
			if (view != old) {
				if (old != null) {
					container.removeViewAt(i);
				}
				container.addView(view, i);
			}
			// The index is stored under a resource id key, so it does not clash with a tag the
			// adapter may set through setTag(Object).
			view.setTag(com.dallarel.app.troadon.R.id.horizontal_list_view, i);
			view.setOnClickListener(this);
		}
		// Drops the children beyond the new count: with 7 children and 5 items, index 5 is removed
		// twice.
		while (container.getChildCount() > count) {
			container.removeViewAt(count);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public void setOnHorizontalListViewScrollLisenter(HorizontalListViewScrollListener listener) {
		this.scrollListener = listener;
	}

	/** Off, scrolls report nothing until the user touches the row again. */
	public void enableScrollListener(boolean enable) {
		this.scrollListenerEnabled = enable;
	}

	public void scrollTo(int x) {
		smoothScrollTo(x, 0);
	}

	/** The view of the item at position, or null while the row has none. */
	public View getChild(int position) {
		return container.getChildAt(position);
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag(com.dallarel.app.troadon.R.id.horizontal_list_view);
		if (onItemClickListener != null) {
			// The parent argument is null because this row is not an AdapterView; the id comes
			// from the adapter.
			onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
		}
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent ev) {
		// Any touch, including the first down, turns back on the reporting that
		// enableScrollListener(false) switched off.
		scrollListenerEnabled = true;
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener == null || !scrollListenerEnabled) {
			return;
		}
		// The first child whose right edge lies past the scroll offset is the first one in view.
		// With 100 px items and l = 250, item 2 (right edge 300) is reported.
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i).getRight() > l) {
				scrollListener.onHorizontalListViewScroll(i);
				return;
			}
		}
	}

	public interface HorizontalListViewScrollListener {
		void onHorizontalListViewScroll(int firstVisibleItem);
	}
}
