/*
 * Sets request parameters on the inherited proxy for a destination-based request. Both requestDest
 * overloads send a destination id and banner size, and one also adds lat/lng; they merge in
 * click-refer parameters when a refer value is present. loadMorePrd sends only a page token.
 */
package com.dallarel.app.proxy;

import android.text.TextUtils;

import com.dallarel.app.data.ClickReferData;
import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy;

public class GetCatsUnderDestProxy extends TornerexProxy {

	private ClickReferData referData;

	public GetCatsUnderDestProxy(int requestID, AbstractProxy.REQUEST_METHOD requestFlag, AbstractModel model, ClickReferData referData) {
		super(requestID, requestFlag, model);
		this.referData = referData;
	}

	public void requestDest(long destId, String bannerPicSize) {
		String[] paramNames = new String[] {"destId", "bannerPicSize" };
		Object[] paramValues = new Object[] {destId, bannerPicSize};

		// Refer parameters are merged only when referData exists and its refer string is
		// non-empty. Names and values both pass through referData so the two arrays stay paired by
		// position.
		if (referData != null && !TextUtils.isEmpty(referData.getRefer())) {
			paramNames = referData.getAllReqeustKeys(paramNames);
			paramValues = referData.getAllRequestParam(paramValues);
		}
		setParams(paramNames, paramValues);
	}

	public void requestDest(long destId, double lat, double lng, String bannerPicSize) {
		String[] paramNames = new String[] {"destId", "lat", "lng", "bannerPicSize" };
		Object[] paramValues = new Object[] {destId, lat, lng, bannerPicSize};

		if (referData != null && !TextUtils.isEmpty(referData.getRefer())) {
			paramNames = referData.getAllReqeustKeys(paramNames);
			paramValues = referData.getAllRequestParam(paramValues);
		}
		setParams(paramNames, paramValues);
	}

	/**
	 * Sends only the page token, with no destination or refer parameters.
	 */
	public void loadMorePrd(String pageToken) {
		String[] paramNames = new String[] {"pageToken"};
		Object[] paramValues = new Object[] {pageToken};

		setParams(paramNames, paramValues);
	}
}
