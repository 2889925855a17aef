package com.dallarel.app.module.journey;

import android.view.View;

/**
 * Click listener the adapter attaches to each product row.
 */
class JourneyMapActivity$MapProductListAdapter$2 implements View.OnClickListener {
    final JourneyMapActivity$MapProductListAdapter adapter;

    JourneyMapActivity$MapProductListAdapter$2(JourneyMapActivity$MapProductListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
