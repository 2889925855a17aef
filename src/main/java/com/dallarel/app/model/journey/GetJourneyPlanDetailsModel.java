/*
 * Pages through the day-by-day details of one journey plan: the paging base class calls
 * createProxy with an offset string, and this class builds a GetJournelPlanDetailsProxy for the
 * current journey id and click referrer.
 */
package com.dallarel.app.model.journey;

import com.dallarel.app.bean.journeyplan.JourneyPlanDetailsDay;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.AbstractPageModel;
import com.dallarel.app.proxy.GetJournelPlanDetailsProxy;
import com.dallarel.app.proxy.TornerexProxy;
import com.dallarel.app.response.JourneyPlanDetailsResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;

public class GetJourneyPlanDetailsModel extends AbstractPageModel<JourneyPlanDetailsDay, JourneyPlanDetailsResponse> {
	private long journeyId;

	public GetJourneyPlanDetailsModel(RequestHandler requestHandler,
			ClickReferData clickRefer) {
		super(requestHandler, JourneyPlanDetailsResponse.class);
		// clickRefer is an inherited field; it is set once here and passed into every page
		// request.
		this.clickRefer = clickRefer;
	}

	/**
	 * Must be set before paging starts; otherwise requests go out with journey id 0.
	 */
	public void setJourneyId(long journeyId) {
		this.journeyId = journeyId;
	}

	@Override
	protected TornerexProxy createProxy(String offsetStr) {
		GetJournelPlanDetailsProxy proxy = new GetJournelPlanDetailsProxy(
				23004, REQUEST_METHOD.APACHE_GET, this);
        proxy.getJournelPlanDetails(journeyId, offsetStr, clickRefer);

		return proxy;
	}

}
