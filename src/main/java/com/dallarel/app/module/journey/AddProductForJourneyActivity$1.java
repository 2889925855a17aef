package com.dallarel.app.module.journey;

import android.view.View;
import android.widget.AdapterView;

/**
 * Category list tap. A valid position syncs the tab bar and reloads, even for the current
 * category. The panel closes in 300 ms even when the position is invalid.
 */
class AddProductForJourneyActivity$1 implements AdapterView.OnItemClickListener {
    
    final AddProductForJourneyActivity activity;

    AddProductForJourneyActivity$1(AddProductForJourneyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < activity.tabItems.size()) {
            activity.selectedTab = position;
            activity.tabBar.selectTab(position);
            AddProductForJourneyActivity.accessSelectCategory(activity, position);
        }
        AddProductForJourneyActivity.accessHideCategoryPanel(activity, 300);
    }
}
