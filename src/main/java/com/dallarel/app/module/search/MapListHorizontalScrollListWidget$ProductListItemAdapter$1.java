package com.dallarel.app.module.search;

import android.view.View;

import com.dallarel.app.bean.product.Product;

/**
 * A tap on the whole card forwards the product id. The widget's listener is read at tap time, so a
 * listener set later still applies.
 */
class MapListHorizontalScrollListWidget$ProductListItemAdapter$1 implements View.OnClickListener {
    final MapListHorizontalScrollListWidget$ProductListItemAdapter itemAdapter;
    final Product product;

    MapListHorizontalScrollListWidget$ProductListItemAdapter$1(MapListHorizontalScrollListWidget$ProductListItemAdapter itemAdapter,
            Product product) {
        this.itemAdapter = itemAdapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (itemAdapter.widget.itemClickedListener != null) {
            itemAdapter.widget.itemClickedListener.onProductClicked(product.getProductId());
        }
    }
}
