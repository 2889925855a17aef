/*
 * Lets an adapter give the swipe layout resource id for each position.
 */
package com.dallarel.widget.swipelayout.interfaces;

public interface SwipeAdapterInterface {
    public int getSwipeLayoutResourceId(int position);

}
