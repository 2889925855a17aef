package com.dallarel.app.module.search;

import android.view.View;

/**
 * Click handler bound to one row position. A fresh one is attached on every bind.
 */
class ProductFilterOrderWidget$ListAdapter$1 implements View.OnClickListener {
    final ProductFilterOrderWidget$ListAdapter adapter;
    final int position;

    ProductFilterOrderWidget$ListAdapter$1(ProductFilterOrderWidget$ListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Category rows report the name; order rows report the bean's value rather than its label.
        if (this.adapter.widget.listType == 0) {
            // Nothing changes unless a listener is set.
            if (this.adapter.widget.listener != null) {
                this.adapter.widget.listener.onCategorySelected(this.adapter.items[this.position]);
                this.adapter.widget.categoryTv.setText(this.adapter.items[this.position]);
                this.adapter.widget.initCateSelectedValues();
                this.adapter.widget.categorySelectedValues[this.position] = true;
                this.adapter.widget.hideListViewLl();
                // Stored so the next open highlights this row.
                this.adapter.widget.cateSelectedPos = this.position;
                this.adapter.widget.updateImage(this.adapter.widget.cateImg);
            }
        } else if (this.adapter.widget.listener != null) {
            this.adapter.widget.listener.onOrderTypeSelected(this.adapter.widget.orderNames[this.position].getValue());
            this.adapter.widget.orderTv.setText(this.adapter.widget.orderNames[this.position].getLabel());
            this.adapter.widget.hideListViewLl();
            this.adapter.widget.orderSelectedPos = this.position;
            this.adapter.widget.updateImage(this.adapter.widget.orderImg);
        }
    }
}
