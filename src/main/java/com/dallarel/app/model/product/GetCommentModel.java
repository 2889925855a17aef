/*
 * Loads a product's comments page by page through GetProductProxy with GET, and uses the request
 * code to decide how a reply changes the base class's items list. requestItems (12014) and onStart
 * (12015) fetch the first page and replace the list. onStop fetches the next page under 12016 with
 * the stored response's page token and appends it.
 */
package com.dallarel.app.model.product;

import com.dallarel.app.bean.CommentBean;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.app.response.GetCommentResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetCommentModel extends AbstractListModel<CommentBean, CommentBean, GetCommentResponse>{

	private long productId;

	public GetCommentModel(RequestHandler h, long productId) {
		super(h, GetCommentResponse.class);
		this.productId = productId;
	}
	
	@Override
	protected void onItemsAppended(int requestId, CommentBean[] newItems,
			CallbackData data) {
		// displayItems then refers to the same list object as items, not a copy, so later changes
		// to items show through it.
		displayItems = items;
	}

	@Override
	protected void onItemsLoaded(int requestId, CommentBean[] newItems,
			CallbackData data) {
		List<CommentBean> reviewList; 
		switch (requestId) {
		case 12014:
		case 12015:
			items.clear();
			items.addAll(Arrays.asList(newItems));
			break;
		case 12016:
			reviewList = new ArrayList<CommentBean>(Arrays.asList(newItems));
			// Only what excludeItems returns for the current items and the new page is appended.
			items.addAll(excludeItems(items, reviewList));
			break;
		}
	}

	
	@Override
	public void requestItems() {
		GetProductProxy proxy = new GetProductProxy(12014, REQUEST_METHOD.APACHE_GET, this);
		proxy.loadPageForProduct(productId, null);
		updateProxy(proxy);
	}

	@Override
	public void onStart() {
		// reloads the first page under its own request code
		GetProductProxy proxy = new GetProductProxy(12015
				, REQUEST_METHOD.APACHE_GET, this);
		proxy.loadPageForProduct(productId, null);
		updateProxy(proxy);
	}

	@Override
	public void onStop() {
		// With nothing loaded there is no page to continue from, so the first page is requested
		// instead.
		if (items == null || items.size() == 0) {
			requestItems();
		} else {
			GetProductProxy proxy;
			proxy = new GetProductProxy(12016, 
					REQUEST_METHOD.APACHE_GET, this);
			String token = "";
			if (response !=null) {
				token = response.getPageToken();
			}
			proxy.loadPageForProduct(productId, token);
			updateProxy(proxy);
		}
	}
}
