package com.dallarel.app.module.journey;

import android.view.View;

import com.dallarel.app.bean.product.ProductItemPackage;
import com.dallarel.app.model.journey.AddProductForJourneyModel;

class AddProductForJourneyActivity$TaoCanAdapter$TaoCanItemViewHolder$1 implements View.OnClickListener {
    
    final AddProductForJourneyActivity$TaoCanAdapter$TaoCanItemViewHolder holder;
    final long packageId;
    final ProductItemPackage productPackage;
    
    AddProductForJourneyActivity$TaoCanAdapter$TaoCanItemViewHolder$1(AddProductForJourneyActivity$TaoCanAdapter$TaoCanItemViewHolder holder, long packageId, ProductItemPackage productPackage) {
        super();
        this.holder = holder;
        this.packageId = packageId;
        this.productPackage = productPackage;
    }

    /**
     * Adds the chosen package: packageId is the response's product id and getItemId picks the
     * item. No dialog is shown here. The panel closes when 23008 arrives.
     */
    @Override
    public void onClick(View v) {
        if (holder.adapter.activity.addModel == null) {
            holder.adapter.activity.addModel = new AddProductForJourneyModel(holder.adapter.activity.reqHandler);
        }
        holder.adapter.activity.addModel.requestAddProduct(holder.adapter.activity.journeyId, packageId, productPackage.getItemId(), holder.adapter.activity.dateNum);
    }
}
