package com.dallarel.app.module.product.view;

import android.view.View;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;

/**
 * Opens the product page for a clicked row. The list title and row position are passed as
 * click-referral data.
 */
class ProductInModuleListActivity$ProductListAdapter$1 implements View.OnClickListener
{

    ProductInModuleListActivity$ProductListAdapter$1(ProductInModuleListActivity$ProductListAdapter productlistadapter, int i, Product product1)
    {
        super();
        adapter = productlistadapter;
        // The position is captured at bind time. A new listener is made on every bind, so it
        // always matches the current row.
        position = i;
        product = product1;
    }

    @Override
    public void onClick(View view)
    {
        ClickReferData clickRefer = new ClickReferData(213, adapter.activity.title, String.valueOf(position));
        ModuleFactory.getInstance().openProductPage(adapter.activity, product.getProductId(), clickRefer, ProductInModuleListActivity.class.getName());
    }

    final ProductInModuleListActivity$ProductListAdapter adapter;
    final Product product;
    final int position;
}
