package com.dallarel.app.module.journey;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a product row's views so recycled rows skip findViewById.
 */
class JourneyMapActivity$ViewHolderMapProduct {
    public ImageView image;
    public TextView title;
    public View divider;
    final JourneyMapActivity activity;

    JourneyMapActivity$ViewHolderMapProduct(JourneyMapActivity activity) {
        this.activity = activity;
    }
}
