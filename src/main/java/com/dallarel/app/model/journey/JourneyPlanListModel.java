/*
 * Loads the plan items for one journey and keeps them as this model's list. requestItems sends a
 * GET tagged 23001 with journeyId; the reply is handed to onItemsLoaded, which copies the items,
 * and then to onItemsAppended, which exposes them as displayItems.
 */
package com.dallarel.app.model.journey;

import com.dallarel.app.bean.journeyplan.JourneyPlanItem;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.JourneyProxy;
import com.dallarel.app.response.JourneyPlanListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.Arrays;

public class JourneyPlanListModel extends AbstractListModel<JourneyPlanItem, 
JourneyPlanItem, 
JourneyPlanListResponse> {

    /**
     * Sent by requestItems as the id argument of getJourneysByDest.
     */
    private long journeyId;

    public JourneyPlanListModel(RequestHandler requestHandler) {
        super(requestHandler, JourneyPlanListResponse.class);
    }

    @Override
    protected void onItemsLoaded(int statusCode, JourneyPlanItem[] items, CallbackData callbackData) {
        // Only 23001, the code requestItems tags its proxy with, replaces the list; replies under
        // any other code leave items as they were.
        switch (statusCode) {
        case 23001:
            this.items.clear();
            this.items.addAll(Arrays.asList(items));
            
            break;
        }
    }
    
    @Override
    protected void onItemsAppended(int statusCode, JourneyPlanItem[] items, CallbackData callbackData) {
    	// Makes displayItems the same list object as items, so later changes to items show up in
    	// displayItems without another copy.
    	displayItems = this.items;
    }

    @Override
    public void requestItems() {
        JourneyProxy proxy = new JourneyProxy(23001, REQUEST_METHOD.APACHE_GET, this);
        proxy.getJourneysByDest(journeyId, "");
        updateProxy(proxy);
    }
    
}
