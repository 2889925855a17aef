package com.dallarel.app.module.weekend;

import com.dallarel.app.bean.weekend.FilterBarItem;

/**
 * Tells the host which recommended tag was picked.
 */
public interface WeekendSearchFragment$onSearchUiCallBack
{

    /**
     * Gets the tag's text and the filter item it belongs to.
     */
    public abstract void onTagSelected(String s, FilterBarItem filterbaritem);
}
