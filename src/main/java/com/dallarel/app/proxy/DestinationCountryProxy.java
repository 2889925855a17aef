/*
 * Fetches one country's details by destId, and adds click-referral parameters when the caller
 * supplies a ClickReferData with a non-empty refer.
 */
package com.dallarel.app.proxy;

import android.text.TextUtils;

import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.dest.DestinationCountryModel;
import com.tornerex.lib.service.network.http.AbstractProxy;

public class DestinationCountryProxy extends TornerexProxy {

	public DestinationCountryProxy(int proxyId, AbstractProxy.REQUEST_METHOD method ,DestinationCountryModel model) {
		super(proxyId, method, model);
	}

	public void fetchCountryDetail(long subId, ClickReferData clickRefer) {
		String[] key = new String[]{"destId"};
		Object[] val = new Object[]{subId};

		// Both base arrays are handed to clickRefer and replaced by what it returns, so keys and
		// values are built from the same base.
		if (clickRefer != null && !TextUtils.isEmpty(clickRefer.getRefer())){
			key = clickRefer.getAllReqeustKeys(key);
			val = clickRefer.getAllRequestParam(val);
		}

		this.setParams(key, val);
	}
}
