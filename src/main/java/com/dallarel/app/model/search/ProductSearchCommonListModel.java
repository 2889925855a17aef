/*
 * Searches products by keyword and sort order and keeps one list of results that grows across
 * pages. requestItems sends a GET tagged 12053 using the query and sort last given to setQuery and
 * setSort. onStop asks for the following page, tagged 12057, with the page token of the latest
 * parsed response. onResponse parses every reply into the inherited response field and routes it
 * through onItemsLoaded. That method replaces the list for a first page, appends to it for a
 * following page, and sets loading each time.
 */
package com.dallarel.app.model.search;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.app.proxy.ProductSearchProxy;
import com.dallarel.app.response.ProductSearchCommListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 以关键词搜索综合产品
 */
public class ProductSearchCommonListModel extends
AbstractListModel<Product, Product, ProductSearchCommListResponse> {

	private ProductSearchCommListResponse commonListResponse;
	/**
	 * sort and query start as empty strings rather than null, so a search sent before either
	 * setter passes empty strings to the proxy.
	 */
	private String sort = "";
	private String query = "";
	private List<Product> products = new ArrayList<Product>();

	public ProductSearchCommonListModel(RequestHandler requestCallback) {
		super(requestCallback, ProductSearchCommListResponse.class);
    }

	public ProductSearchCommListResponse getCommonListResponse() {
		return commonListResponse;
	}

    @Override
	protected void onResponse(int actionId, String body, CallbackData task, AbstractProxyId proxyId) {
    	// Overrides reply handling: the raw body is kept in the task under "data", and
    	// onItemsLoaded receives a null array, reading the products from response instead. A body
    	// that parses to null triggers neither callback, so the list and loading stay as they
    	// were.
    	this.response = GsonUtil.fromJson(body, responseClass);
		if (response != null) {
			if (task != null) {
				task.putString("data", body);
			}
			onItemsLoaded(actionId, null, task);
			onItemsAppended(actionId, null, task);
		}
	}

    public String getQuery() {
    	return query;
    }

    @Override
    protected void onItemsLoaded(int actionId, Product[] items, CallbackData task) {
    	switch(actionId) {
    	case 12053:
    		this.commonListResponse = this.response;
    		this.products.clear();
    		if (commonListResponse.getProductList() != null) {
    			this.products.addAll(commonListResponse.getProductList());
    		}
    		// For example, a first page of 20 products leaves a list of 20 with loading true. A
    		// page with a null or empty list leaves an empty list with loading false.
    		if (products.size() > 0) {
    			loading = true;
    		} else if (products.size() == 0) {
    			loading = false;
    		}
    		break;
    		
    	case 12057:
    		ProductSearchCommListResponse response = this.response;
    		if (response.getProductList() == null) {
    			loading = false;
    			break;
    		}
			// Only what excludeItems returns, given the current list and the new page, is
			// appended. loading follows the size of the page received, not of what was appended,
			// so a page of 5 sets it true even if excludeItems returns none of them.
			this.products.addAll(this.excludeItems(this.products, response.getProductList()));
    		if (response.getProductList().size() > 0) {
    			loading = true;
    		} else if (response.getProductList().size() == 0) {
    			loading = false;
    		}
    		break;
    	}
    }

    @Override
	protected void onItemsAppended(int actionId, Product[] items, CallbackData task) {
	}

	@Override
	public void requestItems() {
		this.requestProducts();
	}

	@Override
	public List<Product> getItems() {
		return this.products;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	/**
	 * 输入的搜索词
	 * @param query
	 */
	public void setQuery(String query) {
		this.query = query;
	}

	private void requestProducts() {
		ProductSearchProxy proxy = new ProductSearchProxy(12053, REQUEST_METHOD.APACHE_GET, this);
		proxy.searchBySort(this.sort, this.query);
		updateProxy(proxy);
	}

	@Override
	public void onStop() {
		GetProductProxy proxy = new GetProductProxy(12057, REQUEST_METHOD.APACHE_GET, this);
		// The page token comes from the latest parsed response, whether that was a first page or a
		// following one, so a reply must have parsed before this runs.
		proxy.loadPage(response.getPageToken());
		updateProxy(proxy, false);
	}
}
