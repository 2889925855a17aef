/*
 * Creates the same empty slideshow placeholder as the big variant, without resizing its image
 * area, and tags the view with itself.
 */
package com.dallarel.app.module.product;

import android.view.LayoutInflater;
import android.view.View;

import com.dallarel.app.R;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.module.plaza.ViewHolder;

public class ProductEmptySmallItemViewHolder extends ViewHolder{
	public View itemView;

	@Override
	public View createView() {
		itemView = LayoutInflater.from(DallarelApplication.getInstance().getApplicationContext()).inflate(R.layout.item_empty_detail_slideshow, null);
		itemView.setTag(this);
		return itemView;
	}

}
