/*
 * Builds an empty placeholder item for the ViewHolder base: createView inflates the empty
 * slideshow layout with the application context, resizes its image area and stores the holder as
 * the view's tag.
 */
package com.dallarel.app.module.product;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dallarel.app.R;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.module.plaza.ViewHolder;
import com.tornerex.lib.util.device.DeviceConfig;

public class ProductEmptyBigItemViewHolder extends ViewHolder{
	public View itemView;
	public View imageView;

	@Override
	public View createView() {
		itemView = LayoutInflater.from(DallarelApplication.getInstance().getApplicationContext()).inflate(R.layout.item_empty_detail_slideshow, null);
		imageView = itemView.findViewById(R.id.rly_product_item_detail_imglayout_inner);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		// The image area's height is 320/750 of the screen width; a 1080px screen gives 460.8,
		// which the int cast turns into 460px.
		lp.height = (int) ((DeviceConfig.getScreenWidth()*320.0f/750));
		itemView.setTag(this);
		return itemView;
	}
	
}
