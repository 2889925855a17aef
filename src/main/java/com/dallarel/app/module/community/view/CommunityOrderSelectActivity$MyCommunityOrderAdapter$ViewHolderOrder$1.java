package com.dallarel.app.module.community.view;

import android.view.View;

import com.dallarel.app.bean.community.CommunityOrderItem;

/**
 * Click handler for an order row. It holds the item of the bind that created it, so a recycled row
 * never opens the item it showed earlier.
 */
class CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderOrder$1 implements android.view.View.OnClickListener {
    final CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderOrder holder;
    final CommunityOrderItem item;

    CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderOrder$1(final CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderOrder holder, final CommunityOrderItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.openOrder(item);
    }
}
