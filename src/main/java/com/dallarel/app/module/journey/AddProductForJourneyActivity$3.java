package com.dallarel.app.module.journey;

import android.view.View;

/**
 * Tapping the add_panel backdrop closes the add panel.
 */
class AddProductForJourneyActivity$3 implements View.OnClickListener {
	
	final AddProductForJourneyActivity activity;
    
    AddProductForJourneyActivity$3(AddProductForJourneyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideAddPanel();
    }
}
