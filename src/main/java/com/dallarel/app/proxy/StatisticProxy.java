/*
 * Reports a statistics event. send sets two request parameters on the inherited proxy: the event
 * type, and the spot id under the name "id".
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy;

public class StatisticProxy extends TornerexProxy {

	public StatisticProxy(int requestID, AbstractProxy.REQUEST_METHOD requestFlag, AbstractModel model) {
		super(requestID, requestFlag, model);
	}

	public void send(String eventType, long spotId) {
		String[] paramNames = new String[] {"eventType", "id" };
		Object[] paramValues = new Object[] {eventType, spotId};
		setParams(paramNames, paramValues);
	}

}
