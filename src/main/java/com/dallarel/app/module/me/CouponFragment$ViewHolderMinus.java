package com.dallarel.app.module.me;

import android.widget.TextView;

/**
 * Adds the value view. The adapter always creates this subtype, so its getTag casts depend on
 * that.
 */
class CouponFragment$ViewHolderMinus extends CouponFragment$ViewHolder
{
    public TextView valueView;
    final CouponFragment fragment2;
    
    CouponFragment$ViewHolderMinus(CouponFragment fragment)
	{
		super(fragment);
		fragment2 = fragment;
	}
}
