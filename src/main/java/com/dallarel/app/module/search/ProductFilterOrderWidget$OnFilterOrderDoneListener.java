package com.dallarel.app.module.search;

/**
 * onOrderTypeSelected receives the bean's value, not the row index.
 */
public interface ProductFilterOrderWidget$OnFilterOrderDoneListener {
    void onCalendarFilterChanged(boolean checked);

    void onCategorySelected(String selectedCate);

    void onOrderTypeSelected(int type);
}
