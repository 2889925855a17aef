/*
 * Prepares a request that sends one detailsId to remove a product from a journey plan. The method
 * is always APACHE_GET, set in the constructor.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class DeleteJourneyPlanProductProxy extends TornerexProxy {

	public DeleteJourneyPlanProductProxy(int proxyId, AbstractModel model) {
		super(proxyId, REQUEST_METHOD.APACHE_GET, model);
	}
	
	public void deleteProduct(long detailsId) {
		this.setParams(new String[]{"detailsId"}, new Object[]{detailsId});
	}

}
