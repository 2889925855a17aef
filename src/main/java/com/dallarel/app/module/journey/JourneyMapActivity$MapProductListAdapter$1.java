package com.dallarel.app.module.journey;

import android.view.View;

/**
 * Header row click: opens the tourspot page only for a positive id; an address-only location does
 * nothing.
 */
class JourneyMapActivity$MapProductListAdapter$1 implements View.OnClickListener {
    final JourneyMapActivity$MapProductListAdapter adapter;
    final long tourspotId;

    JourneyMapActivity$MapProductListAdapter$1(JourneyMapActivity$MapProductListAdapter adapter, long tourspotId) {
        this.adapter = adapter;
        this.tourspotId = tourspotId;
    }

    @Override
    public void onClick(View view) {
        if(this.tourspotId > 0L) {
            JourneyMapActivity.access$5600(this.adapter.activity, this.tourspotId);
        }

    }
}
