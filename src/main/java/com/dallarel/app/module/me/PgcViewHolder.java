/*
 * Builds the row view for an item: it inflates the layout, sizes the cover image to a fixed ratio
 * of the screen width and stores the holder in the view's tag.
 */
package com.dallarel.app.module.me;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.module.plaza.ViewHolder;
import com.tornerex.lib.util.device.DeviceConfig;

public class PgcViewHolder extends ViewHolder {

	private ImageView coverImage;
	private TextView  titleText;
	public View containerView;
	
	@Override
	public View createView() {
		containerView = (LayoutInflater.from(context).inflate(R.layout.item_pgc, null));
		coverImage = (ImageView) containerView.findViewById(R.id.cover);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
		// cover keeps a 640:294 ratio to the screen width
		int height = (int) (DeviceConfig.getScreenWidth() * 294f / 640f);
		// Worked value: a screen 1080 wide gives 1080 × 294 / 640 = 496.125, which is cut to 496.
		params.height = height;
		coverImage.setLayoutParams(params);
		titleText = (TextView) containerView.findViewById(R.id.pgc_title);
		
		// The tag lets callers get this holder back from a recycled view.
		containerView.setTag(this);
		return containerView;
	}

}
