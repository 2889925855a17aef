/*
 * Deletes a journey by id through JourneyProxy and updateProxy; the model keeps no state and
 * ignores the reply body.
 */
package com.dallarel.app.model.journey;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.JourneyProxy;
import com.dallarel.app.proxy.JourneyProxyId;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class DeleteJourneyModel extends AbstractReqModel {

	public DeleteJourneyModel(RequestHandler requestHandler) {
		super(requestHandler);
	}

	@Override
	protected void onResponse(int requestCode, String response,
			CallbackData callbackData, AbstractProxyId proxyId) {
	}

	public void requestDeleteJourney(long journeyId) {
		// A JourneyProxyId pairs request code 23012 with the journey id, so the id goes along with
		// the request beyond this model.
		JourneyProxy proxy = new JourneyProxy(REQUEST_METHOD.APACHE_GET, this, new JourneyProxyId(23012, journeyId));
		proxy.deleteJourney(journeyId);

		updateProxy(proxy);
	}

}
