package com.dallarel.app.module.search;

import android.view.View;
import android.widget.TextView;

import com.dallarel.app.bean.product.CustomCalendarData;

/**
 * Base for row holders. Subclasses inflate a row in createView and set themselves as its tag.
 */
class CustomCalendarAdapter$BaseHolder{
    public TextView textView;
    public View rootView;
    final CustomCalendarAdapter adapter;

    CustomCalendarAdapter$BaseHolder(CustomCalendarAdapter adapter) {
        this.adapter = adapter;
    }
    
    protected View createView() {
        return null;
    }
    
    protected void bindData(CustomCalendarData data) {
    }
}
