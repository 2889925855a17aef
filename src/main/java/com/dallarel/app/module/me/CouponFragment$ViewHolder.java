package com.dallarel.app.module.me;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.widget.ScrollForeverTextView;

/**
 * Cached child views of one coupon row, stored as the row's tag so rebinding skips findViewById.
 * iconView, rootLayout and tagLayout are looked up but not set in bindView.
 */
class CouponFragment$ViewHolder
{
    public ScrollForeverTextView titleView;
    public TextView statusView;
    public TextView minAmountView;
    public TextView leftLabelView;
    public TextView rightLabelView;
    public ImageView iconView;
    public RelativeLayout rootLayout;
    public TextView descriptionView;
    public LinearLayout backgroundLayout;
    public LinearLayout tagLayout;
    final CouponFragment fragment;

    CouponFragment$ViewHolder(CouponFragment fragment)
    {
        this.fragment = fragment;
    }
}
