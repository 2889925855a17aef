package com.dallarel.app.module.me;

import android.view.View;

import com.dallarel.app.bean.product.Product;

/**
 * Holds the product bound when the row was last filled, so a tap opens the page for that product's
 * id.
 */
class BrowsedProductActivity$ProductAdapter$1 implements android.view.View.OnClickListener
{
    final BrowsedProductActivity$ProductAdapter adapter;
    final Product product;

    BrowsedProductActivity$ProductAdapter$1(BrowsedProductActivity$ProductAdapter adapter1, Product item)
    {
        super();
        adapter = adapter1;
        product = item;
    }

    public void onClick(View v)
    {
        adapter.activity.navigateToFavorite(product.getProductId());
    }
}
