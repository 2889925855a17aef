/*
 * Keeps a list of hot query strings fetched from the server, and reads a cached copy of the same
 * response from offline storage. requestItems sends the request under id 12023. When items come
 * back for that id, onItemsLoaded replaces the list, and onItemsAppended points displayItems at
 * that same list. getCachedQueries reads the cache under "hot_query", the same key string the
 * constructor passes up.
 */
package com.dallarel.app.model;

import com.dallarel.app.proxy.GetHotQueryProxy;
import com.dallarel.app.response.HotQueryResponse;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetHotQueryModel extends AbstractListModel<String, String, HotQueryResponse> {
	
	public GetHotQueryModel(RequestHandler host) {
		super(host, HotQueryResponse.class, "hot_query");
	}

	@Override
	protected void onItemsLoaded(int id, String[] t, CallbackData cookie){
		
		switch (id) {
		
		case 12023:
			
				// Clearing before adding makes each response replace the list instead of extending
				// it.
				items.clear();
				items.addAll(Arrays.asList(t));
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onItemsAppended(int id, String[] t, CallbackData cookie) {
		
		// After this, displayItems and items are the same list object, so later changes to items
		// show through displayItems.
		displayItems = items;
		
	}
	
	@Override
	public void requestItems() {
		GetHotQueryProxy proxy = new GetHotQueryProxy(12023, REQUEST_METHOD.APACHE_GET, this);
		proxy.buildRequestHeaders();
		updateProxy(proxy);
		
	}
	
	public List<String> getCachedQueries() {
		
		String _return = OfflineOperator.loadOffline("hot_query");
		List<String> list = new ArrayList<String>();
		// A null or empty cache string gives an empty list, and no parse is attempted.
		if (_return != null && _return.length() > 0) {
			HotQueryResponse response = SvnApi.fromJson(_return, HotQueryResponse.class);
			String[] array = response.getList();
			list.addAll(Arrays.asList(array));
		}
		
		return list;
	}

}
