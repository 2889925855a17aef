package com.dallarel.app.module.community.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.app.bean.community.CommunityOrderItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over an owned copy of the rows, with two row layouts chosen by
 * CommunityOrderItem.getType().
 */
class CommunityOrderSelectActivity$MyCommunityOrderAdapter extends BaseAdapter {
    List<CommunityOrderItem> items = new ArrayList<CommunityOrderItem>();
    final CommunityOrderSelectActivity activity;

    CommunityOrderSelectActivity$MyCommunityOrderAdapter(CommunityOrderSelectActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Copies into the owned list. A null argument leaves it empty rather than keeping the old
     * rows.
     */
    public void setItems(List<CommunityOrderItem> itemList) {
        items.clear();
        if (itemList != null) {
            items.addAll(itemList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must be 0 or 1 to stay under getViewTypeCount. getView treats 0 as an order row and
        // anything else as a product row.
        return items.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderOrder textViewHolder = new CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderOrder(this);
                    convertView = textViewHolder.createView();
                }
                // The cast holds because the list only recycles a view into a position of the same
                // view type.
                CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderOrder textViewHolder = (CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderOrder)convertView.getTag();
                textViewHolder.bind((CommunityOrderItem)getItem(position));
                break;
            default:
                if (convertView == null) {
                    CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderPrd picViewHolder = new CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderPrd(this);
                    convertView = picViewHolder.createView();
                }
                CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderPrd picViewHolder = (CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderPrd)convertView.getTag();
                picViewHolder.bind((CommunityOrderItem)getItem(position));
                break;
        }
        return convertView;
    }

    /**
     * Hides the keyboard first, because both branches leave this screen. Both branches put the
     * same five extras.
     */
    public void openOrder(CommunityOrderItem item) {
        this.activity.hideKeyboard();
        if (TextUtils.isEmpty(this.activity.from)) {
            Intent i = new Intent(this.activity, CommunityOrderEditActivity.class);
            i.putExtra("productId", item.getProductId());
            i.putExtra("orderId", item.getOrderId());
            i.putExtra("productName", item.getProductName());
            i.putExtra("prd_type", item.getShareItemProductTypeKey());
            i.putExtra("share_item_type", item.getType());
            // 218 must match the request code checked in the activity's onActivityResult.
            this.activity.startActivityForResult(i, 218);
        } else {
            Intent intent = new Intent();
            intent.putExtra("productId", item.getProductId());
            intent.putExtra("orderId", item.getOrderId());
            intent.putExtra("productName", item.getProductName());
            intent.putExtra("prd_type", item.getShareItemProductTypeKey());
            intent.putExtra("share_item_type", item.getType());
            // -1 equals Activity.RESULT_OK. The caller receives the extras and this screen closes.
            this.activity.setResult(-1, intent);
            this.activity.finish();
        }
    }
}
