package com.dallarel.app.module.community.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.community.CommunityOrderItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holder for type 0 rows, which show product name, order id and order date. It is stored as the
 * row view's tag.
 */
class CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderOrder {
    private View itemView;
    private TextView productNameView;
    private TextView orderIdView;
    private TextView orderDateView;

    final CommunityOrderSelectActivity$MyCommunityOrderAdapter adapter;

    CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderOrder(CommunityOrderSelectActivity$MyCommunityOrderAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public View createView() {
        // Inflated without a parent. The list attaches the returned view itself.
        itemView = LayoutInflater.from(adapter.activity).inflate(R.layout.community_listitem_order_layout, null);
        productNameView = (TextView)itemView.findViewById(2131558490);
        orderIdView = (TextView)itemView.findViewById(2131558747);
        orderDateView = (TextView)itemView.findViewById(2131558748);
        // getView reads this tag back when the row is recycled, so it must be set before
        // returning.
        itemView.setTag(this);
        return itemView;
    }

    public void bind(final CommunityOrderItem item) {
        if (productNameView != null) {
            productNameView.setText(item.getProductName());
        }

        if (orderIdView != null) {
            // The order id is inserted into the order_id_format resource string.
            orderIdView.setText(String.format(adapter.activity.getResources().getString(R.string.order_id_format), item.getOrderId()));
        }

        if (orderDateView != null) {
            // Reads a value with date, hour and minute and shows only the date part.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat sdfout = new SimpleDateFormat("yyyy-MM-dd");
            String date = item.getOrderDate();
            try {
                Date parsed = sdf.parse(date);
                orderDateView.setText(sdfout.format(parsed));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // A new listener on every bind, so clicks follow the item now shown.
        itemView.setOnClickListener(new CommunityOrderSelectActivity$MyCommunityOrderAdapter$ViewHolderOrder$1(this, item));
    }
}
