package com.dallarel.app.module.product;

import android.view.View;

/**
 * Click handler for one thumbnail. It opens the gallery at index j of the URL array shared by the
 * row.
 */
class ProductCommentsAdapter$1 implements View.OnClickListener {
	final  ProductCommentsAdapter adapter;
	final String[] urls;
	final int j;

	ProductCommentsAdapter$1(ProductCommentsAdapter adapter, String[] urls, int j){
		this.adapter = adapter;
		this.urls = urls;
		this.j = j;
	}
	
	@Override
	public void onClick(View v) {
		adapter.openGallery(urls, j);
	}
}
