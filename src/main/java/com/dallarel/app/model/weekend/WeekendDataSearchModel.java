/*
 * Searches weekend data by its own search keyword and reuses the parent's location and destination
 * ids. The first request uses 12048 and paging uses 12049, and both store the response in
 * weekendResponse. Any other id falls through to the parent's handling.
 */
package com.dallarel.app.model.weekend;

import com.dallarel.app.bean.weekend.WeekendData;
import com.dallarel.app.proxy.WeekendProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class WeekendDataSearchModel extends WeekendDataModel {
	/**
	 * Sent by requestItems in place of the inherited keyword.
	 */
	private String searchKeyword;

	public WeekendDataSearchModel(RequestHandler handler) {
		super(handler);
	}

	public void setSearchKeyword(String keyword){
		searchKeyword = keyword;
	}

	@Override
	public void requestItems() {
		// The search ids 12048 and 12049 differ from the parent's, so the parent never caches
		// these results offline. They still fill weekendResponse.
		WeekendProxy proxy = new WeekendProxy(REQUEST_METHOD.APACHE_POST, this, 12048);
		proxy.searchWeekendByKeyword(lat, lng, destId, curDestId, searchKeyword);
		updateProxy(proxy);
	}

	@Override
	public void onStop() {
		WeekendProxy proxy = new WeekendProxy(REQUEST_METHOD.APACHE_POST,this, 12049);
		// Same token rule as the parent: the token is empty until a response exists.
		proxy.pageWeekend(response!=null?response.getPageToken():"");
		updateProxy(proxy);
	}

	@Override
	protected void onItemsLoaded(int id, WeekendData[] results, CallbackData cb) {
		switch(id){
			case 12048:
			case 12049:
				weekendResponse = response;
				break;
			default:
				super.onItemsLoaded(id, results, cb);
				break;
		}
	}
}
