/*
 * Adds a product to one day of a journey through JourneyProxy and updateProxy, and keeps every
 * reply both as the raw string and parsed into JourneyPlanDetails.
 */
package com.dallarel.app.model.journey;

import com.dallarel.app.bean.journeyplan.JourneyPlanDetails;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.AddProductForJourneyProxyId;
import com.dallarel.app.proxy.JourneyProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

public class AddProductForJourneyModel extends AbstractReqModel {
	private String rawResponse;
	/**
	 * Package-private, so classes in this package can read it directly as well as through
	 * getPlanDetails.
	 */
	JourneyPlanDetails planDetails;

	public AddProductForJourneyModel(RequestHandler requestHandler) {
		super(requestHandler);
	}

	/**
	 * only valid after response is got
	 * @return (JourneyPlanDetails)
	 */
	public JourneyPlanDetails getPlanDetails() {
		return planDetails;
	}

	@Override
	protected void onResponse(int requestCode, String response, CallbackData callbackData, AbstractProxyId proxyId) {
		// Neither field is reset before a new request, so both hold the previous reply until the
		// next one arrives.
		rawResponse = response;
		planDetails = GsonUtil.fromJson(rawResponse, JourneyPlanDetails.class);
	}

	public void requestAddProduct(long journeyId, long dayId, long productId, int orderType) {
		// The id pairs the request code with the day id, so the target day travels with the
		// request.
		JourneyProxy proxy = new JourneyProxy(REQUEST_METHOD.APACHE_GET, this,
				new AddProductForJourneyProxyId(23008, dayId));
		proxy.addProductToJourney(journeyId, dayId, productId, orderType);

		updateProxy(proxy);
	}

	public String getRawResponse() {
		return rawResponse;
	}

}
