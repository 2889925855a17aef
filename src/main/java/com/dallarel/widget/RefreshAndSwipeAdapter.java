/*
 * Takes each row from the parent adapter and, when the row holds a SwipeLayout under
 * getSwipeLayoutResourceId, gives it a listener that tracks one open row shared by every row.
 */
package com.dallarel.widget;

import android.view.View;
import android.view.ViewGroup;

import com.dallarel.widget.swipelayout.SwipeLayout;
import com.dallarel.widget.swipelayout.SwipeMenuLayout;
import com.dallarel.widget.swipelayout.interfaces.SwipeAdapterInterface;
import com.dallarel.widget.swipelayout.util.Attributes;

/**
 * A refresh-and-more adapter whose rows swipe open; in Single mode (the default) opening a row
 * closes the row that was open before.
 */
public abstract class RefreshAndSwipeAdapter extends AdapterRefreshAndMore implements SwipeAdapterInterface {
	/**
	 * The row whose menu most recently began opening, shared by every row's listener.
	 */
	private SwipeLayout openRow;
	private Attributes.Mode mode = Attributes.Mode.Single;

	public void setMode(Attributes.Mode mode) {
		this.mode = mode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		View swipe = view.findViewById(getSwipeLayoutResourceId(position));
		if (swipe instanceof SwipeLayout) {
			((SwipeLayout) swipe).setSwipeListener(new SwipeMenuLayout.SwipeListenerAdapter() {
				@Override
				public void onMenuOpening(SwipeMenuLayout layout) {
					// In any other mode rows open on their own, though openRow still follows the
					// latest one.
					if (mode == Attributes.Mode.Single && openRow != null && openRow != layout) {
						openRow.close();
					}
					openRow = (SwipeLayout) layout;
				}
			});
		}
		return view;
	}
}
