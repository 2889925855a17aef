package com.dallarel.app.module.community.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.community.CommunityOrderItem;

/**
 * Holder for rows of any type other than 0. They show only the product name and are stored as the
 * row view's tag.
 */
class CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderPrd {
    private View itemView;
    private TextView productNameView;

    final CommunityOrderSelectActivity$MyCommunityOrderAdapter adapter;

    CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderPrd(CommunityOrderSelectActivity$MyCommunityOrderAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public View createView() {
        itemView = LayoutInflater.from(adapter.activity).inflate(R.layout.community_listitem_prd_layout, null);
        productNameView = (TextView)itemView.findViewById(2131558490);
        itemView.setTag(this);
        return itemView;
    }

    public void bind(final CommunityOrderItem item) {
        if (productNameView != null) {
            productNameView.setText(item.getProductName());
        }
        // Rebound on every bind so a recycled row opens its current item.
        itemView.setOnClickListener(new CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderPrd$1(this, item));
    }
}
