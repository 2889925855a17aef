/*
 * Fetches the travel essentials product list for a keyword, city, region and category, and grows
 * it across pages. requestItems delegates to requestTravelEssentials, which sends those four
 * filters in a GET tagged 12055. onStop fetches the following page by the latest page token,
 * tagged 12059. onResponse parses each reply into the inherited response field and passes it to
 * onItemsLoaded. That method replaces the list on a first page, appends on a following one, and
 * sets loading from the page size.
 */
package com.dallarel.app.model.search;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.app.proxy.ProductSearchProxy;
import com.dallarel.app.response.ProductSearchTravelEssListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取旅行必备产品列表
 *
 */
public class ProductSearchTravelEssListModel extends
AbstractListModel<Product, Product, ProductSearchTravelEssListResponse> {

	private ProductSearchTravelEssListResponse travelEssListResponse;
	private String keyword = "";
	private String city = "";
	/**
	 * region alone has no initial value, so it is sent as null until setRegion or clearRegion
	 * runs; keyword, city and category start empty.
	 */
	private String region;

	public ProductSearchTravelEssListResponse getTravelEssListResponse() {
		return travelEssListResponse;
	}

	private List<Product> products = new ArrayList<Product>();
	private String category = "";

	public void setCategory(String category) {
		this.category = category;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public List<Product> getItems() {
		return this.products;
	}

	public ProductSearchTravelEssListModel(RequestHandler requestCallback) {
		super(requestCallback, ProductSearchTravelEssListResponse.class);
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	@Override
	public void requestItems() {
		requestTravelEssentials();
	}

	public void requestTravelEssentials() {
		ProductSearchProxy proxy = new ProductSearchProxy(12055, REQUEST_METHOD.APACHE_GET, this);
		proxy.searchByDestCategory(this.keyword, this.city, this.region, this.category);
		updateProxy(proxy);
	}

	@Override
	protected void onResponse(int actionId, String body, CallbackData task, AbstractProxyId proxyId) {
		// The raw body is kept in the task under "data", and onItemsLoaded reads products from
		// response rather than from its null array. A reply that parses to null leaves the list
		// and loading unchanged.
		this.response = GsonUtil.fromJson(body, responseClass);
		if (response != null) {
			if (task != null) {
				task.putString("data", body);
			}
			onItemsLoaded(actionId, null, task);
			onItemsAppended(actionId, null, task);
		}
	}

	@Override
	protected void onItemsLoaded(int actionId, Product[] items, CallbackData task) {
    	switch(actionId) {
    	case 12055:
    		this.travelEssListResponse = this.response;
    		this.products.clear();
    		// A null product list leaves an empty list. For example, 8 products give a list of 8
    		// with loading true, and an empty page gives loading false.
    		if (travelEssListResponse.getProductList() != null) {
    			this.products.addAll(travelEssListResponse.getProductList());
    		}
    		if (products.size() > 0) {
    			loading = true;
    		} else if (products.size() == 0) {
    			loading = false;
    		}
    		break;
    	case 12059:
    		ProductSearchTravelEssListResponse response = this.response;
    		if (response.getProductList() == null) {
    			loading = false;
    			break;
    		}
			// Appends what excludeItems returns for the current list and the new page. loading
			// follows the size of the received page, so a page of 4 sets it true even if nothing
			// is appended, and a null or empty page sets it false.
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
	public void onStop() {
		GetProductProxy proxy = new GetProductProxy(12059, REQUEST_METHOD.APACHE_GET, this);
		// The page token is read from the latest parsed response, so a first page must have parsed
		// before this runs.
		proxy.loadPage(response.getPageToken());
		updateProxy(proxy, false);
	}

	public void clearRegion() {
		region = "";
	}

	public void clearCity() {
		city = "";
	}
}
