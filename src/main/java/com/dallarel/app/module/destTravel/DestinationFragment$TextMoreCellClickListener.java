package com.dallarel.app.module.destTravel;

import android.content.Intent;
import android.view.View;

import com.dallarel.app.module.surrounding.view.WeekendToGoDestActivity;
import com.dallarel.config.AppConfig;

/**
 * Opens the weekend destination screen from the nearby row's more cell.
 */
class DestinationFragment$TextMoreCellClickListener implements View.OnClickListener {
    final DestinationFragment owner;
    
    DestinationFragment$TextMoreCellClickListener(DestinationFragment dest) {
        owner = dest;
    }

    @Override
    public void onClick(View v) {
        
        Intent intent = new Intent(owner.getActivity() , WeekendToGoDestActivity.class);
        intent.putExtra("from", 1);
        // lat and lng are sent only when a current dest is set. Otherwise the intent carries
        // "from" alone.
        if (AppConfig.getCurrentDest() != null) {
            intent.putExtra("lat", AppConfig.getCurrentDest().getLat());
            intent.putExtra("lng", AppConfig.getCurrentDest().getLng());
        }
        owner.getActivity().startActivity(intent);
    }
}
