/*
 * Loads the journey destination list with JourneyProxy requests that carry only built headers:
 * code 23002 from requestItems and 23003 from onStart. The base class hands parsed items back
 * through onItemsLoaded, which replaces the list for either code.
 */
package com.dallarel.app.model.journey;

import com.dallarel.app.bean.journey.JourneyDest;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.JourneyProxy;
import com.dallarel.app.response.GetJourneyDestListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.Arrays;

public class GetJourneyDestListModel extends AbstractListModel<JourneyDest, JourneyDest, GetJourneyDestListResponse> {

	public GetJourneyDestListModel(RequestHandler requestHandler) {
		super(requestHandler, GetJourneyDestListResponse.class);
	}

	@Override
	protected void onItemsLoaded(int requestCode, JourneyDest[] items,
			CallbackData callbackData) {
		switch (requestCode) {
		case 23002 :
		case 23003 :
			// Clearing first makes each load a full replacement, not an append; other request
			// codes leave the list as it is.
			this.items.clear();
			this.items.addAll(Arrays.asList(items));
			break;
		}
	}

	@Override
	protected void onItemsAppended(int requestCode, JourneyDest[] items,
			CallbackData callbackData) {
		// The appended array is ignored, and displayItems becomes the same list object as items,
		// so later changes to items show through it.
		displayItems = this.items;
	}

	@Override
	public void requestItems() {
		JourneyProxy proxy = new JourneyProxy(
				23002, REQUEST_METHOD.APACHE_GET, this);
		proxy.buildRequestHeaders();
		updateProxy(proxy);
	}

	@Override
	public void onStart() {
		JourneyProxy proxy = new JourneyProxy(
				23003, REQUEST_METHOD.APACHE_GET, this);
		proxy.buildRequestHeaders();
		updateProxy(proxy);
	}

}
