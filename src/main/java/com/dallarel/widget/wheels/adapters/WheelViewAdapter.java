package com.dallarel.widget.wheels.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views to WheelView. The item count may change at any time, so callers should read
 * it again instead of caching it. getItem may return null for bad arguments, and getEmptyItem
 * fills cells that have no item.
 */
public interface WheelViewAdapter {

    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Get a View that displays the data at the specified position in the data
     * set.
     *
     * @param index the position of the item whose data we want within the
     *              adapter's data set
     * @param cell  a recycled or new view. May be null
     * @param parent the parent that this view will eventually be attached to
     *
     * @return a View corresponding to the data at the specified position
     * or null when parameters are incorrect
     */
    View getItem(int index, View cell, ViewGroup parent);

    /**
     * Get the number of cells in the dataset. This value may change
     * at any time.
     *
     * @return the count of cells
     */
    int getItemsCount();

    /**
     * Get a View that is displayed when the wheel cell is empty
     * @param cell the old view to reuse if possible. Note: You should check that this view
     *        is non-null and of an appropriate type before using.
     * @param parent that this view will eventually be attached to
     * @return the wheel cell empty view
     */
    View getEmptyItem(View cell, ViewGroup parent);
}
