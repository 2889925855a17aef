package com.dallarel.app.module.journey;

import android.view.View;

/**
 * Tapping the package area closes the add panel.
 */
class AddProductForJourneyActivity$2 implements View.OnClickListener {
	
	final AddProductForJourneyActivity activity;
    
    AddProductForJourneyActivity$2(AddProductForJourneyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {
		activity.hideAddPanel();						
	}
}
