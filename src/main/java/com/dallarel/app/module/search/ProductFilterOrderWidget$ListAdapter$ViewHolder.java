package com.dallarel.app.module.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class ProductFilterOrderWidget$ListAdapter$ViewHolder {
    final ProductFilterOrderWidget$ListAdapter adapter;
    View rootView;
    public TextView titleView;

    ProductFilterOrderWidget$ListAdapter$ViewHolder(ProductFilterOrderWidget$ListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Tags the row with this holder so getView can reuse it when the row is recycled. attachToRoot
     * is false because ListView adds the row itself.
     */
    public View inflate2(ViewGroup parent) {
        this.rootView = LayoutInflater.from(this.adapter.widget.context).inflate(2130903153, parent, false);
        this.titleView = (TextView) this.rootView.findViewById(2131558877);
        this.rootView.setTag(this);
        return this.rootView;
    }
}
