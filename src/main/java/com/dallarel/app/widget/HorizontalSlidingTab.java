/*
 * setDatas builds one TextView per entry inside a horizontal LinearLayout and selects the first.
 * selectTab recolours every tab and then centres the chosen one on a posted runnable. A click goes
 * through selectTab and then to OnTabItemClickedListener with the tab's index. onScrollChanged
 * forwards raw offsets to one listener and turns them into edge crossings for another.
 */
package com.dallarel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.bean.product.MarkerItem;

import java.util.List;

/**
 * A row of text tabs that scrolls sideways; the selected tab is coloured and underlined, and a
 * click selects it and tells the listener.
 */
public class HorizontalSlidingTab extends HorizontalScrollView implements View.OnClickListener {
	private static final int COLOR_NORMAL = 0xFFCCCCCC;
	private static final int COLOR_SELECTED = 0xFFFF6A00;

	private final LinearLayout container;
	/**
	 * -1 means no tab is selected. It stays -1 after setDatas with an empty or null list, because
	 * selectTab(0) then returns early.
	 */
	private int selected = -1;
	/**
	 * Colour of the unselected tabs, which setTextColorResource replaces; the selected tab always
	 * uses COLOR_SELECTED.
	 */
	private int textColor = COLOR_NORMAL;
	private OnTabItemClickedListener listener;
	private IScrollStateListener scrollStateListener;
	private HorizontalScrollViewListener scrollViewListener;

	public HorizontalSlidingTab(Context context) {
		this(context, null);
	}

	public HorizontalSlidingTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the container to the view's width when the tabs together are narrower than it.
		setFillViewport(true);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setDatas(List<DescriptionAndName> datas) {
		container.removeAllViews();
		// Reset before building, so a selection from the old list cannot point past the new
		// children.
		selected = -1;
		// 12dp of side padding in pixels, for example 24 px at density 2.0.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		// A null list builds no tabs instead of throwing.
		for (int i = 0; datas != null && i < datas.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(datas.get(i).name);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(padding, 0, padding, 0);
			// The tag holds the index that onClick reads back.
			tv.setTag(i);
			tv.setOnClickListener(this);
			container.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Selects the first tab without notifying the listener; this does nothing when no tab was
		// built.
		selectTab(0);
	}

	/** Colours the tab at position as selected and scrolls it into view; no listener is called. */
	public void selectTab(int position) {
		// Out-of-range positions, including -1, are ignored and keep the current selection.
		if (position < 0 || position >= container.getChildCount()) {
			return;
		}
		selected = position;
		for (int i = 0; i < container.getChildCount(); i++) {
			TextView tv = (TextView) container.getChildAt(i);
			tv.setTextColor(i == position ? COLOR_SELECTED : textColor);
			tv.setSelected(i == position);
		}
		final View tab = container.getChildAt(position);
		// Posted rather than run now, because a tab added in the same pass has no position until
		// it is laid out.
		post(new Runnable() {
			@Override
			public void run() {
				// Centres the tab but never scrolls past the left edge. For a view 400 wide and a
				// tab at left 600 with width 100: 600 - (400 - 100) / 2 = 450.
				smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
			}
		});
	}

	public int getSelectedPosition() {
		return selected;
	}

	/**
	 * resId is a colour resource, which getColor resolves once, here.
	 */
	public void setTextColorResource(int resId) {
		textColor = getResources().getColor(resId);
		// Reapplies the current selection so existing tabs take the new colour. With no selection
		// (-1), the tabs keep their old colour until the next selectTab.
		selectTab(selected);
	}

	public void setListener(OnTabItemClickedListener listener) {
		this.listener = listener;
	}

	public void setScrollStateListener(IScrollStateListener listener) {
		this.scrollStateListener = listener;
	}

	public void setScrollViewListener(HorizontalScrollViewListener listener) {
		this.scrollViewListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The tag was set in setDatas. selectTab runs first, so the listener already sees the new
		// position through getSelectedPosition.
		int position = (Integer) v.getTag();
		selectTab(position);
		if (listener != null) {
			listener.onTabClicked(position);
		}
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
		if (scrollStateListener != null) {
			// The furthest scroll x is the content width minus the view width, or 0 when the
			// content fits. For example, content 1000 wide in a view 400 wide gives 600.
			int max = Math.max(0, container.getWidth() - getWidth());
			// Each event fires only when x crosses the edge between the old and new offsets, not
			// on every scroll that rests at it.
			if (x <= 0 && oldx > 0) {
				scrollStateListener.onScrollMostLeft();
			} else if (x > 0 && oldx <= 0) {
				scrollStateListener.onScrollFromMostLeft();
			}
			// When the content fits, max is 0, so the left and right events can both fire on the
			// same change.
			if (x >= max && oldx < max) {
				scrollStateListener.onScrollMostRight();
			} else if (x < max && oldx >= max) {
				scrollStateListener.onScrollFromMostRight();
			}
		}
	}

	public static class DescriptionAndName {
		public String name;
		public String description;
		public MarkerItem[] markerList;

		public DescriptionAndName() {
		}

		public DescriptionAndName(String name) {
			this.name = name;
		}
	}

	public interface OnTabItemClickedListener {
		void onTabClicked(int position);
	}

	public interface IScrollStateListener {
		void onScrollMostLeft();

		void onScrollFromMostLeft();

		void onScrollMostRight();

		void onScrollFromMostRight();
	}

	public interface HorizontalScrollViewListener {
		void onScrollChanged(HorizontalSlidingTab view, int x, int y, int oldx, int oldy);
	}
}
