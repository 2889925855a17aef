package com.dallarel.app.module.destTravel;

import android.widget.AbsListView;

import com.tornerex.lib.util.device.DeviceConfig;

/**
 * Fades the title overlay in as the floating header scrolls off, and turns header clicks on or
 * off.
 */
class DestinationCountryActivity$1 implements AbsListView.OnScrollListener {

	final DestinationCountryActivity activity;

	DestinationCountryActivity$1(DestinationCountryActivity destinationCountryActivity) {
		super();
		activity = destinationCountryActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Applies only while the list's first row is on screen.
		if (firstVisibleItem < 1 && activity.listView != null
				&& activity.listView.getChildAt(0) != null
				&& activity.listView.getChildAt(0).getBottom() > 0) {
			if (activity.topImgHeader != null && activity.listView.getChildAt(0).getBottom() <= activity.topImgHeader.getImageOffset()) {
				// Example: maxScrollOffset 400px and a row bottom 100px below the 56dp line gives
				// offset 100 and alpha (400 - 100) / 400 = 0.75. The offset is clamped, so alpha
				// never drops below 0.
				int offset = activity.listView.getChildAt(0).getBottom() - DeviceConfig.dpToPx(56);
				if (offset > activity.maxScrollOffset) offset = activity.maxScrollOffset;
				double handledAlpha = (activity.maxScrollOffset - offset) * 1.0 / activity.maxScrollOffset;
				activity.setHeaderAlpha((float) handledAlpha);
			} else {
				activity.setHeaderAlpha(0.0f);
			}

		} else {
			// Once the header row has scrolled away, the overlay is fully opaque.
			activity.setHeaderAlpha(1.0f);
		}

		if (activity.floatingHeader != null) {
			boolean canClick = false;
			if (firstVisibleItem < 1 && activity.listView != null
					&& activity.listView.getChildAt(0) != null
					&& activity.listView.getChildAt(0).getBottom() > 0) {
				// Clicks stay enabled only while the row bottom is more than 45dp below... more
				// precisely, greater than the image height minus 45dp.
				canClick = activity.listView.getChildAt(0).getBottom() > activity.topImgHeader.getImageHeight() - DeviceConfig.dpToPx(45);
			}

			activity.floatingHeader.setClickEnabled(canClick);

		}
	}
}
