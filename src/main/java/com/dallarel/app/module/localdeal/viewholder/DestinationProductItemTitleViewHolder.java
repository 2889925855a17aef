/*
 * Builds a list row 45dp high that shows one product-section title. createView must run before
 * setTitle, because it assigns titleView. The holder tags itself onto the row so that code
 * recycling the view can get the holder back.
 */
package com.dallarel.app.module.localdeal.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.DallarelApplication;
import com.tornerex.lib.util.device.DeviceConfig;

public class DestinationProductItemTitleViewHolder {

    private View itemView;
    private TextView titleView;

    public View createView() {
        itemView = LayoutInflater.from(DallarelApplication.getInstance().getApplicationContext()).inflate(R.layout.item_destination_product_title, null);
        titleView = (TextView) itemView.findViewById(R.id.ddicv_tv_title);
        // AbsListView params are used because the row is meant to sit inside a list-type parent.
        AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceConfig.dpToPx(45));
        itemView.setLayoutParams(p);

        itemView.setTag(this);
        return itemView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
