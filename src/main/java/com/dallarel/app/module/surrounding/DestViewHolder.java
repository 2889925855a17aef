/*
 * Builds one destination row from the crossbound_item layout. createView inflates the layout and
 * keeps references to the container, the image and the text views. It sizes the image from the
 * screen width and tags the root with this holder, so the holder can be read back from the view.
 */
package com.dallarel.app.module.surrounding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.module.plaza.ViewHolder;
import com.tornerex.lib.util.device.DeviceConfig;

public class DestViewHolder extends ViewHolder {

	public ImageView image;
	/**
	 * Assigned only by createView and null before it runs; each call replaces it with a newly
	 * inflated view.
	 */
	public View root;
	
	private Context context5;
	
	private TextView titleView;
	private TextView subtitleView;
	private TextView infoView;
	private TextView extraView;
	public RelativeLayout container;

	public DestViewHolder(Context context) {
		super(context);
		context5 = context;
	}

	@Override
	public View createView() {
		root = LayoutInflater.from(context5).inflate(R.layout.crossbound_item, null);
		container = (RelativeLayout) root.findViewById(R.id.container);
		titleView = (TextView) root.findViewById(R.id.title);
		subtitleView = (TextView) root.findViewById(R.id.subtitle);
		image = (ImageView) root.findViewById(R.id.image);
		infoView = (TextView) root.findViewById(R.id.info);
		extraView = (TextView) root.findViewById(R.id.extra_info);
		
		// full width minus margins, 1032:440 aspect ratio
		int width = DeviceConfig.getScreenWidth() - DeviceConfig.dpToPx(16);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) image.getLayoutParams();
		// If the screen is 1080px wide and 16dp is 48px, the width is 1032 and the height is 1032
		// * 440 / 1032 = 440.
		p.height = (int) (width * 440f / 1032f);
		p.width = width;
		image.setLayoutParams(p);
		
		root.setTag(this);
		return root;
	}

}
