package com.dallarel.app.module.destTravel;

import android.view.View;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.util.UmengUtil;

/**
 * Opens a destination from a text cell. index is the cell's place in its list. source goes into
 * ClickReferData, and -1 picks the recent-dest event.
 */
class DestinationFragment$TextDestCellClickListener implements View.OnClickListener {
    private DestBean dest;
    private int index;
    private int source;
    final DestinationFragment	owner;
    
    public DestinationFragment$TextDestCellClickListener(DestinationFragment dest, DestBean dest1, int index, int source) {
        owner = dest;
        this.dest = dest1;
        this.index = index;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        if (source == -1) {
            UmengUtil.trackEvent(owner.getActivity(), "DestMainPageRecentDest");
        } else {
            UmengUtil.trackEvent(owner.getActivity(), "HomenearPageRecDestClicked");
        }
        ClickReferData referData = new ClickReferData(source, "", index+"");
        // Country-level dests open through a separate handler.
        if (dest.isCountryLevel()) {
            TUrlActionHandler.invokeSingleDestinationForCountry(owner.getActivity(), dest, referData, false);
        } else {
            TUrlActionHandler.invokeSingleDestination(owner.getActivity(), dest, false, referData, false);
        }
    }
}
