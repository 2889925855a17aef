/*
 * Pages through a list of Pgc items by sending PgcProxy requests under code 12037 with POST and
 * handing each proxy to updateProxy. requestItems resets the page counter to 0 and onStop advances
 * it by one; both read the page token from pgcResponse. The load and append callbacks are empty,
 * so replies leave this model's lists as they were.
 */
package com.dallarel.app.model.pgc;

import com.dallarel.app.bean.pgc.Pgc;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.PgcProxy;
import com.dallarel.app.response.FavPgcListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class PGCHandleModel extends AbstractListModel<Pgc, Pgc, FavPgcListResponse> {

	private int pageSize;
	private int page;

	@Override
	protected void onItemsLoaded(int requestId, Pgc[] beans, CallbackData data) {

	}

	@Override
	protected void onItemsAppended(int requestId, Pgc[] newItems, CallbackData data) {

	}
	
	@Override
	public void requestItems() {
		page = 0;

		requestPage(page, pageSize, pgcResponse.getPageToken());		
	}
	
	@Override
	public void onStop() {
		page++;
		requestPage(page, pageSize, pgcResponse.getPageToken());
	}
	
	public void requestPage(int page, int pageSize, String pageToken) {
		PgcProxy p = new PgcProxy(12037, REQUEST_METHOD.APACHE_POST, this);
		p.listPgcPages(page, pageSize, pageToken);
		updateProxy(p);
	}

	/**
	 * Passes a null handler and a null response class to the base list model.
	 */
	protected PGCHandleModel() {
		super(null, null);
	}

	FavPgcListResponse pgcResponse;
}
