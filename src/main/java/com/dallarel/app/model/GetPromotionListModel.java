/*
 * Loads the coupon list under id 11012, and each response replaces items. onItemsAppended makes
 * displayItems the same list as items, and filterByStatus selects from that list by coupon status.
 */
package com.dallarel.app.model;

import com.dallarel.app.bean.Coupon;
import com.dallarel.app.proxy.AccountProxy;
import com.dallarel.app.response.PromotionListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetPromotionListModel extends AbstractListModel<Coupon, Coupon, PromotionListResponse> {
	
	private int status;
	
	public GetPromotionListModel(RequestHandler host) {
		super(host, PromotionListResponse.class);
	}

	@Override
	protected void onItemsLoaded(int id, Coupon[] t, CallbackData cookie) {
		switch (id) {
		case 11012:
			items.clear();
			items.addAll(Arrays.asList(t));
			break;

		default:
			break;
		}

	}

	@Override
	protected void onItemsAppended(int id, Coupon[] t, CallbackData cookie) {
		displayItems = items;
	}

	@Override
	public void requestItems() {
		AccountProxy mProxy = new AccountProxy(11012, REQUEST_METHOD.APACHE_GET, this);
		// The int field status defaults to 0 and is sent as is.
		mProxy.fetchPromotionList(status);
		updateProxy(mProxy);
	}
	
	/**
	 * Returns a new list of the coupons in displayItems whose status equals s, in their original
	 * order, or an empty list if none match. displayItems must already be set, because the loop
	 * reads it directly.
	 */
	public List<Coupon> filterByStatus(int s){
		List<Coupon> list = new ArrayList<Coupon>();
		for(Coupon c : displayItems) {
			if(c.getStatus()== s) {
				list.add(c);
			}
		}
		return list;
	}

}
