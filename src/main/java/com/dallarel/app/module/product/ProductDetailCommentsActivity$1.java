package com.dallarel.app.module.product;

import com.dallarel.widget.Listener.EndlessScrollListener;

/**
 * Endless scroll listener for the comment list. More data is reported available only while the
 * model is loading.
 */
class ProductDetailCommentsActivity$1 extends EndlessScrollListener {
	final  ProductDetailCommentsActivity activity;

	ProductDetailCommentsActivity$1(ProductDetailCommentsActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void loadMoreData(int page) {
		activity.model.onStop();
	}

	@Override
	protected boolean hasMoreDataToLoad() {
		return activity.model != null && activity.model.isLoading();
	}

}
