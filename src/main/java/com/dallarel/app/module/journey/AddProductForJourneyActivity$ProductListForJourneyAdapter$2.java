package com.dallarel.app.module.journey;

import android.app.ProgressDialog;
import android.view.View;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.model.journey.AddProductForJourneyModel;
import com.dallarel.app.model.product.GetTaoCanForProductModel;
import com.dallarel.util.ToastUtil;

class AddProductForJourneyActivity$ProductListForJourneyAdapter$2 implements View.OnClickListener { 
    
    final AddProductForJourneyActivity$ProductListForJourneyAdapter adapter;
    final Product product;
    
    AddProductForJourneyActivity$ProductListForJourneyAdapter$2(AddProductForJourneyActivity$ProductListForJourneyAdapter adapter, Product product) {
        super();
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // When no slots remain, only the "full" toast shows. A multi-item product fetches packages
        // first (12039). Others are added with item id 0 behind a non-cancelable dialog until
        // 23008 or an error.
        if (adapter.activity.remainCount > 0) {
            if (product.isMultiItems()) {
                if (adapter.activity.taoCanModel == null) {
                    adapter.activity.taoCanModel = new GetTaoCanForProductModel(adapter.activity.reqHandler);
                }
                adapter.activity.taoCanModel.requestPackages(product.getProductId(),adapter.activity.departureDate);
            } else {
                if (adapter.activity.addModel == null) {
                    adapter.activity.addModel = new AddProductForJourneyModel(
                            adapter.activity.reqHandler);
                }
                adapter.activity.addModel.requestAddProduct(adapter.activity.journeyId,
                        product.getProductId(), 0, adapter.activity.dateNum);
                adapter.activity.progressDialog = ProgressDialog
                        .show(adapter.activity, "", "正在添加商品", true);
                adapter.activity.progressDialog.setCancelable(false);
            }
        } else {
            ToastUtil.showToastRes(adapter.activity, R.string.journey_add_product_full_tip);
        }
    }
}
