package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class EditJourneyPlanProductProxy extends TornerexProxy {

	public EditJourneyPlanProductProxy(int requestId, AbstractModel model) {
		super(requestId, REQUEST_METHOD.APACHE_GET, model);
	}

	public void editJourneyPlanProduct(long jpiId, long detailsId, long itemId) {
		// Keys pair with values by position, so jpiId goes out as id.
		String[] params = { "id", "detailsId", "itemId" };
		Object[] values = new Object[] { jpiId ,detailsId, itemId};
		setParams(params, values);
	}

}
