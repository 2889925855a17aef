package com.dallarel.app.module.localdeal;

import android.widget.TextView;

/**
 * Caches the title view of a section title row so rebinding skips the lookup.
 */
class FilterDestFragment$FilterAdapter$SubTitleHolder{
    
    public TextView titleView;
    
    final FilterDestFragment$FilterAdapter adapter;
    
    FilterDestFragment$FilterAdapter$SubTitleHolder(FilterDestFragment$FilterAdapter adapter)
    {
        this.adapter=adapter;
    }
}
