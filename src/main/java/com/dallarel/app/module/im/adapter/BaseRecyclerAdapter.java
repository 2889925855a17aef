/*
 * Keeps an ordered list of items for a RecyclerView and mirrors each edit with an adapter
 * notification. Insert and remove check the index, edit the list, and then shouldAnimateChanges()
 * decides between per-position notifications, which let RecyclerView animate, and a full
 * notifyDataSetChanged(). Out-of-range positions are ignored without any notification.
 */
package com.dallarel.app.module.im.adapter;

import android.support.v7.widget.RecyclerView;

import com.dallarel.display.data.IDataArranger;
import com.dallarel.display.data.IDataConsumer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter backed by a list of items; subclasses decide whether changes are
 * notified per item or as a full data set change.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH>
        implements IDataArranger<T>, IDataConsumer<T> {

    /**
     * This is a LinkedList, so getItem(pos) walks the list and takes time linear in pos.
     */
    protected List<T> items = new LinkedList<T>();

    public T getItem(int pos) {
        return items.get(pos);
    }
    
    public void replaceItems(List<? extends T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * When animation is off, passing true for b skips the refresh, so the caller must send the
     * notification itself.
     */
    public void removeItem(int pos, boolean b) {
        if (pos < 0 || pos >= items.size()) {
            return;
        }

        items.remove(pos);
        if (shouldAnimateChanges()) {
            notifyItemRemoved(pos);
        } else {
            if (!b) {
                notifyDataSetChanged();
            }
        }
    }

    public void insertItem(int pos, T item) {
        // pos may equal the size, which appends to the end. A null item is dropped without a
        // notification.
        if (pos < 0 || pos > items.size()) {
            return;
        }

        if (item != null) {
            items.add(pos, item);
            if (shouldAnimateChanges()) {
                notifyItemInserted(pos);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public void insertItems(int pos, List<T> items) {
        if (pos < 0 || pos > this.items.size()) {
            return;
        }

        if (items != null) {
            this.items.addAll(pos, items);
            if (shouldAnimateChanges()) {
                // An empty list still reaches this line and notifies a range of zero items.
                notifyItemRangeInserted(pos, items.size());
            } else {
                notifyDataSetChanged();
            }
        }

    }
    public List<T> getItems() {
        // This is a read-only view rather than a copy, so it shows later edits.
        return Collections.unmodifiableList(items);
    }
    protected abstract boolean shouldAnimateChanges();
}
