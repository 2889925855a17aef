package com.dallarel.app.module.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.R;
import com.tornerex.lib.util.resource.ColorUtil;

/**
 * Items are plain strings. widget.listType decides which list they belong to and which stored
 * position is highlighted.
 */
public class ProductFilterOrderWidget$ListAdapter extends BaseAdapter {
    String[] items;
    final ProductFilterOrderWidget widget;

    public ProductFilterOrderWidget$ListAdapter(ProductFilterOrderWidget widget) {
        this.widget = widget;
    }

    public void setItems(String[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero rows until setItems gives a non-null array.
        return this.items == null ? 0 : this.items.length;
    }

    @Override
    public Object getItem(int position) {
        return this.items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new ProductFilterOrderWidget$ListAdapter$ViewHolder(this).inflate2(parent);
        }
        ProductFilterOrderWidget$ListAdapter$ViewHolder holder = (ProductFilterOrderWidget$ListAdapter$ViewHolder) convertView.getTag();
        // Both colors are set on every bind because recycled rows keep their previous styling.
        if ((this.widget.listType == 0 && this.widget.cateSelectedPos == position) || (this.widget.listType == 1 && this.widget.orderSelectedPos == position)) {
            holder.titleView.setTextColor(ColorUtil.getColor2(R.color.C2));
            holder.rootView.setBackgroundColor(ColorUtil.getColor2(R.color.H30));
        } else {
            holder.titleView.setTextColor(ColorUtil.getColor2(R.color.H));
            holder.rootView.setBackgroundColor(ColorUtil.getColor2(R.color.H36));
        }
        holder.titleView.setText(this.items[position]);
        // Replaced on every bind, since a recycled view would otherwise report its old position.
        convertView.setOnClickListener(new ProductFilterOrderWidget$ListAdapter$1(this, position));
        return convertView;
    }
}
