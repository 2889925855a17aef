package com.dallarel.app.module.community.view;

import android.view.View;

import com.dallarel.app.bean.community.CommunityOrderItem;

/**
 * Click handler for a product row. It keeps the item bound at creation and forwards it to the
 * adapter.
 */
class CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderPrd$1 implements android.view.View.OnClickListener {
    final CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderPrd holder;
    final CommunityOrderItem item;

    CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderPrd$1(final CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderPrd holder, final CommunityOrderItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.openOrder(item);
    }
}
