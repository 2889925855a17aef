/*
 * Deletes one product from a journey plan by its details id, sending a
 * DeleteJourneyPlanProductProxy with request code 23016 through updateProxy; the reply body is
 * ignored and nothing is stored, so this class offers nothing to read afterwards.
 */
package com.dallarel.app.model.journey;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.DeleteJourneyPlanProductProxy;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class DeleteJourneyPlanProductModel extends AbstractReqModel {
	public DeleteJourneyPlanProductModel(RequestHandler requestHandler) {
		super(requestHandler);
	}

	public void requestDeleteProduct(long detailsId) {
		DeleteJourneyPlanProductProxy proxy = new DeleteJourneyPlanProductProxy(
				23016, this);
		proxy.deleteProduct(detailsId);

		updateProxy(proxy);
	}

	@Override
	protected void onResponse(int requestCode, String response,
			CallbackData callbackData, AbstractProxyId proxyId) {
	}

}
