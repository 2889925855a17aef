/*
 * Loads the products of one weekend topic. requestItems sends 12050 for the id given to
 * setTopicId. onStop requests the next page as 12051 with the current response's page token, or
 * with an empty token before any response. The loaded and failed item hooks do nothing.
 */
package com.dallarel.app.model.weekend;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.WeekendProxy;
import com.dallarel.app.response.ProductListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class WeekendSpecialTopicModel extends AbstractListModel<Product, Product, ProductListResponse>{

	/**
	 * Stays 0 until setTopicId is called, and requestItems reads it when it builds the request.
	 */
	private long topicId;

	public WeekendSpecialTopicModel(RequestHandler handler) {
		super(handler, ProductListResponse.class);
	}

	public void setTopicId(long id){
		topicId = id;
	}

	@Override
	protected void onItemsLoaded(int id, Product[] results, CallbackData cb) {}

	@Override
	protected void onItemsFailed(int id, Product[] results, CallbackData cb) {}

	@Override
	public void requestItems() {
		WeekendProxy proxy = new WeekendProxy(REQUEST_METHOD.APACHE_POST,this, 12050);
		proxy.fetchWeekendById(topicId);
		updateProxy(proxy);
	}

	@Override
	public void onStop() {
		WeekendProxy proxy = new WeekendProxy(REQUEST_METHOD.APACHE_POST,this, 12051);
		proxy.pageWeekend(response!=null?response.getPageToken():"");
		updateProxy(proxy);
	}




}
