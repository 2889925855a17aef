/*
 * Changes the item on one journey-plan detail, passing plan id, details id and item id to an
 * EditJourneyPlanProductProxy with request code 23019 and sending it with updateProxy; onResponse
 * is empty, so no reply is kept.
 */
package com.dallarel.app.model.journey;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.EditJourneyPlanProductProxy;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class EditJourneyPlanProductModel extends AbstractReqModel {
	public EditJourneyPlanProductModel(RequestHandler requestHandler) {
		super(requestHandler);
	}

	public void requestEditProduct(long journeyPlanId, long detailsId, long itemId) {
		EditJourneyPlanProductProxy proxy = new EditJourneyPlanProductProxy(
				23019, this);
		proxy.editJourneyPlanProduct(journeyPlanId, detailsId, itemId);

		updateProxy(proxy);
	}

	@Override
	protected void onResponse(int requestCode, String response,
			CallbackData callbackData, AbstractProxyId proxyId) {}

}
