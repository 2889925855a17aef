package com.dallarel.app.module.me;

import android.view.View;

import com.dallarel.app.bean.Coupon;

class CouponFragment$CouponListAdapter$1 implements android.view.View.OnClickListener
{
    final CouponFragment$CouponListAdapter adapter;
    final Coupon coupon;

    CouponFragment$CouponListAdapter$1(CouponFragment$CouponListAdapter adapter1, Coupon coupon)
    {
        super();
        adapter = adapter1;
        this.coupon = coupon;
    }

    /**
     * Opens the detail dialog for the coupon bound when this row was last filled.
     */
    public void onClick(View v)
    {
        adapter.fragment.showCouponDetail(coupon);
    }
}
