package com.dallarel.app.module.journey;

import android.view.View;

import com.dallarel.app.bean.product.Product;

/**
 * A row tap opens the detail screen for the product bound when that row was last drawn.
 */
class AddProductForJourneyActivity$ProductListForJourneyAdapter$1 implements View.OnClickListener { 
    
    final AddProductForJourneyActivity$ProductListForJourneyAdapter adapter;
    final Product product;
    
    AddProductForJourneyActivity$ProductListForJourneyAdapter$1(AddProductForJourneyActivity$ProductListForJourneyAdapter adapter, Product product) {
        super();
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.openProductDetail(product.getProductId());
    }
}
