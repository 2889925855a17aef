package com.dallarel.app.module.me.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dallarel.app.R;

/**
 * Row holder. It is stored as the inflated view's tag, so recycled views find it again.
 */
public class OpActivity$OpAdapter$OpActivityViewHolder {
  public View itemView;
  public TextView titleView;
  final OpActivity$OpAdapter adapter;

  public OpActivity$OpAdapter$OpActivityViewHolder(OpActivity$OpAdapter adapter) {
    this.adapter = adapter;
  }

  public View createView() {
    // Inflated with a null parent, so layout params on the layout's root are not applied.
    itemView = LayoutInflater.from(adapter.activity).inflate(
        R.layout.my_list_item, null);
    titleView = (TextView) itemView
        .findViewById(R.id.item_name);
    itemView.setTag(this);
    return itemView;
  }
}
