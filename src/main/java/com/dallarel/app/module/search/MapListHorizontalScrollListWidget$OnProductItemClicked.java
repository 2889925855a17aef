package com.dallarel.app.module.search;

/**
 * Receives the id of the product whose card was tapped.
 */
public interface MapListHorizontalScrollListWidget$OnProductItemClicked {
    public void onProductClicked(long productId);
}
