package com.dallarel.display.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items; setItems replaces the items and refreshes the list.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private List<T> data = new ArrayList<T>();

    public void setItems(List<? extends T> items) {
        this.data = items != null ? new ArrayList<T>(items) : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /** The adapter's own list of items, as setItems last copied them. */
    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
