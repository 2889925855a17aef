/*
 * Creates or edits a journey through JourneyProxy POST requests sent with updateProxy; only the
 * create reply, request code 23010, is parsed, into the JourneyId that getJourneyId returns.
 */
package com.dallarel.app.model.journey;

import com.dallarel.app.bean.journeyplan.JourneyId;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.JourneyProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

public class AddJourneyModel extends AbstractReqModel {
	private JourneyId journeyId;

	public AddJourneyModel(RequestHandler requestHandler) {
		super(requestHandler);
	}

	@Override
	protected void onResponse(int requestCode, String response,
			CallbackData callbackData, AbstractProxyId proxyId) {
		switch (requestCode) {
			// An edit reply (23011) falls through untouched, so journeyId keeps the result of the
			// last parsed create.
			case 23010 :
				journeyId = GsonUtil.fromJson(response, JourneyId.class);
			break;
		}
	}

	public JourneyId getJourneyId() {
		// The field is not cleared before a new request, so until a create reply arrives this
		// returns the earlier id, or null if there was none.
		return journeyId;
	}

	public void addJourney(String name, int adultCount, int childCount, int days, String destId, String startDate, String endDate) {
		JourneyProxy proxy = new JourneyProxy(23010, REQUEST_METHOD.APACHE_POST, this);
		proxy.createJourney(name, adultCount, childCount, days, destId, startDate, endDate);

		updateProxy(proxy);
	}

	public void editJourney(String name, int adultCount, int childCount, int days, long id, String startDate, String endDate) {
		JourneyProxy proxy = new JourneyProxy(23011, REQUEST_METHOD.APACHE_POST, this);
		proxy.updateJourney(name, adultCount, childCount, days, id, startDate, endDate);

		updateProxy(proxy);
	}
}
