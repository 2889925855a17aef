/*
 * Searches products by place, category, keyword and sort, with mode choosing among three kinds of
 * request. requestItems and onStop both switch on mode: 0 searches by location and coordinates
 * (12056) and pages with 12060, 1 searches by region (12070) and pages with 12071, 2 searches
 * vendor products by category (12073) and pages with 12074. onResponse parses replies into the
 * inherited response field and routes them to onItemsLoaded, where the three first-page ids
 * rebuild the list and the three paging ids append to it. Filters persist between calls until a
 * setter or clear method changes them.
 */
package com.dallarel.app.model.search;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.app.proxy.ProductSearchProxy;
import com.dallarel.app.response.ProductSearchLocalListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于地点，分类，关键词，排序条件等搜索开启圈产品
 *
 */
public class ProductSearchLocalListModel extends
AbstractListModel<Product, Product, ProductSearchLocalListResponse> {

	private ProductSearchLocalListResponse localListResponse;
	private String keyword = "";
	private String cityName = "";
	private String region = "";
	private String area = "";
	private String sortOrder = "";
	private String date = "";
	private String type = "";
	/**
	 * category alone has no initial value, so a mode 2 search sent before setCategory passes null
	 * to the proxy.
	 */
	private String category;
	// 0: all, 1: region, 2: category
	private int mode = 0;
	private List<Product> products = new ArrayList<Product>();
	/**
	 * Coordinates stay 0.0 until setCoordinates is called; only the mode 0 search sends them.
	 */
	private double latitude;
	private double longitude;

	public void clearRegion() {
		this.region = "";
	}

	public void clearArea() {
		this.area = "";
	}

	public void clearSortOrder() {
		this.sortOrder = "";
	}

	public void clearKeyword() {
		this.keyword = "";
	}

	public ProductSearchLocalListModel(RequestHandler requestCallback) {
		super(requestCallback, ProductSearchLocalListResponse.class);
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCoordinates(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public ProductSearchLocalListResponse getLocalListResponse() {
		return localListResponse;
	}

	public String getCityName() {
		return this.cityName;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	protected void onResponse(int actionId, String body, CallbackData task, AbstractProxyId proxyId) {
		// The raw body is kept in the task under "data", and onItemsLoaded gets a null array and
		// reads products from response. A reply that parses to null changes nothing.
		this.response = GsonUtil.fromJson(body, responseClass);
		if (response != null) {
			if (task != null) {
				task.putString("data", body);
			}
			onItemsLoaded(actionId, null, task);
			onItemsAppended(actionId, null, task);
		}
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	protected void onItemsLoaded(int actionId, Product[] items, CallbackData task) {
    	switch(actionId) {
    	// First pages for all three modes share one path. For example, 12 products give a list of
    	// exactly those 12 with loading true, while a null or empty list gives an empty list with
    	// loading false.
    	case 12056:
    	case 12070:
    	case 12073:
    		this.localListResponse = this.response;
    		this.products.clear();
    		if (localListResponse.getProductList() != null) {
    			this.products.addAll(localListResponse.getProductList());
    		}
    		if (products.size() > 0) {
    			loading = true;
    		} else if (products.size() == 0) {
    			loading = false;
    		}
    		break;
    	case 12060:
    	case 12071:
    	case 12074:
    		ProductSearchLocalListResponse response = this.response;
    		if (response.getProductList() == null) {
    			loading = false;
    			break;
    		}
			// Appends what excludeItems returns for the current list and the page. loading follows
			// the received page, so a non-empty page sets it true even if nothing is appended.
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
	public List<Product> getItems() {
		return this.products;
	}

	@Override
	public void requestItems() {
		// A mode other than 0, 1 or 2 sends no request, and onStop likewise does nothing for it.
		switch(this.mode) {
		case 0:
			this.searchAll();
			break;
		case 1:
			this.searchByRegion();
			break;
		case 2:
			this.searchByCategory();
			break;
		}
	}

	private void searchByCategory() {
		ProductSearchProxy proxy = new ProductSearchProxy(12073, REQUEST_METHOD.APACHE_GET, this);
		// This search sends no cityName, sortOrder, type or coordinates.
		proxy.searchVendorProducts(category, keyword, region, area, date);
		updateProxy(proxy);
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setSortOrder(String order) {
		this.sortOrder = order;
	}


	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void searchAll() {
		ProductSearchProxy proxy = new ProductSearchProxy(12056, REQUEST_METHOD.APACHE_GET, this);
		proxy.searchNearbyByLocation(
				this.cityName,
				this.keyword,
				this.region,
				this.area,
				this.sortOrder,
				this.type,
				this.date,
				this.latitude,
				this.longitude);
		updateProxy(proxy);
	}

	public void searchByRegion() {
		ProductSearchProxy proxy = new ProductSearchProxy(12070, REQUEST_METHOD.APACHE_GET, this);
		// Only region, keyword and sortOrder are sent; the other filters set on the model are
		// ignored here.
		proxy.searchByDestSort(
				this.region,
				this.keyword,
				this.sortOrder);
		updateProxy(proxy);
	}

	public void requestNextPage() {
		GetProductProxy proxy = new GetProductProxy(12071, REQUEST_METHOD.APACHE_GET, this);
		proxy.loadPage(response.getPageToken());
		updateProxy(proxy);
	}

	@Override
	public void onStop() {
		switch(this.mode) {
		case 0:
			requestNextPageAll();
			break;
		case 1:
			requestNextPage();
			break;
		case 2:
			this.requestNextPageCategory();
			break;
		}
	}

	private void requestNextPageCategory() {
		GetProductProxy proxy = new GetProductProxy(12074, REQUEST_METHOD.APACHE_GET, this);
		proxy.loadPage(response.getPageToken());
		updateProxy(proxy, false);
	}

	public void requestNextPageAll() {
		GetProductProxy proxy = new GetProductProxy(12060, REQUEST_METHOD.APACHE_GET, this);
		// The page token is taken from the latest parsed response, which may have come from any
		// mode's request.
		proxy.loadPage(response.getPageToken());
		updateProxy(proxy, false);
	}

	public String getKeyword() {
		return this.keyword;
	}

	public void setCategory(String category) {
		this.category = category;
	}

}
