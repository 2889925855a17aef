package com.dallarel.app.module.search;

import android.view.View;

import com.dallarel.app.bean.product.Product;

/**
 * A tap on the add button forwards the list index and product. The index is the one captured when
 * the page was created.
 */
class MapListHorizontalScrollListWidget$ProductListItemAdapter$2 implements View.OnClickListener {
    final MapListHorizontalScrollListWidget$ProductListItemAdapter itemAdapter;
    final int realPosition;
    final Product product;

    MapListHorizontalScrollListWidget$ProductListItemAdapter$2(MapListHorizontalScrollListWidget$ProductListItemAdapter itemAdapter,
            int realPosition, Product product) {
        this.itemAdapter = itemAdapter;
        this.realPosition = realPosition;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (itemAdapter.widget.callback != null) {
            itemAdapter.widget.callback.onAddToJourney(realPosition, product);
        }
    }
}
