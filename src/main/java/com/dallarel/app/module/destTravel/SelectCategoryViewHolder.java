/*
 * Inflates one category row and keeps its container, title and marker views so binds skip repeated
 * lookups. createView must run before bind, which writes into the views createView found; the
 * holder is stored as the root's tag so a caller can fetch it from a reused row.
 */
package com.dallarel.app.module.destTravel;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.widget.ProductMarker;
import com.tornerex.lib.util.device.DeviceConfig;

public class SelectCategoryViewHolder {

	private LinearLayout container;
	public TextView titleView;

	private View rootView;

	private ProductMarker marker;

	public View createView(ViewGroup root, Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.select_category_item, root, false);

		container = (LinearLayout) rootView.findViewById(R.id.image_card_layout);
		container.setGravity(Gravity.CENTER_VERTICAL);
		
		titleView = (TextView) rootView.findViewById(R.id.text);
		marker = (ProductMarker) rootView.findViewById(R.id.tv_product_marker);
		marker.setTextSize(DeviceConfig.dpToPx(9));
		rootView.setTag(this);

		return rootView;
	}

	public void bind(String name) {
		titleView.setText(name);
		// Hidden on every bind, so no row shows the marker.
		marker.setVisibility(View.GONE);
	}
}
