package com.dallarel.app.module.search.view;

import com.dallarel.app.bean.product.Product;

/**
 * Called when a product row is tapped, with the product at that row.
 */
public interface ProductListAdapter$OnProductItemClickedListener {
		public void onProductClicked(Product prod);
	}
