package com.dallarel.app.module.me;

import android.content.DialogInterface;

import com.dallarel.app.model.product.BrowsedProductDeleteModel;

/**
 * Positive-button handler of the clear dialog. The delete model is created on first use and reused
 * after that; both branches call clearBrowsed.
 */
class BrowsedProductActivity$1 implements DialogInterface.OnClickListener
{
    final BrowsedProductActivity activity;

    BrowsedProductActivity$1(BrowsedProductActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int position)
    {
        if (activity.deleteModel == null)
        {
            activity.deleteModel = new BrowsedProductDeleteModel(activity.reqHandler);
            activity.deleteModel.clearBrowsed();
        } else
        {
            activity.deleteModel.clearBrowsed();
        }
    }
}
