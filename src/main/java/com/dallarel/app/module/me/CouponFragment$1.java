package com.dallarel.app.module.me;

import android.view.View;
import android.widget.AdapterView;

class CouponFragment$1 implements AdapterView.OnItemClickListener
{
    final CouponFragment fragment;

    CouponFragment$1(CouponFragment fragment0)
    {
        fragment = fragment0;
    }

    /**
     * Does nothing; row taps are handled by the adapter's per-row listener.
     */
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long l)
    {
    }
}
