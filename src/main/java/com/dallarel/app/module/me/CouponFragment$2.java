package com.dallarel.app.module.me;

import android.app.AlertDialog;
import android.view.View;

class CouponFragment$2 implements View.OnClickListener
{
    final CouponFragment fragment;
    final AlertDialog dialog;

    CouponFragment$2(CouponFragment fragment0, AlertDialog dialog0)
    {
        fragment = fragment0;
        dialog = dialog0;
    }

    /**
     * OK button of the detail dialog; it only closes the dialog.
     */
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
