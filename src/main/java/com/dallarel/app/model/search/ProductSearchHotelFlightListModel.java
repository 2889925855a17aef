/*
 * Searches hotel and flight products with eight string filters and builds one list of results
 * across pages. Setters and clear methods edit the filters, and requestItems sends all eight in
 * one GET tagged 12054. onStop fetches the following page by the latest page token, tagged 12058.
 * onResponse parses replies into the inherited response field and hands them to onItemsLoaded.
 * That method rebuilds the list on a first page, appends on a following one, and sets loading from
 * the size of the page received.
 */
package com.dallarel.app.model.search;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.app.proxy.ProductSearchProxy;
import com.dallarel.app.response.ProductSearchHotelFlightListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchHotelFlightListModel extends
AbstractListModel<Product, Product, ProductSearchHotelFlightListResponse> {

	private ProductSearchHotelFlightListResponse hotelFlightListResponse;
	private List<Product> products = new ArrayList<Product>();
	/**
	 * Every filter starts as an empty string, and the clear methods reset them to empty rather
	 * than null. The proxy therefore gets empty strings for unset filters unless a setter was
	 * given null.
	 */
	private String cityName = "";
	private String keyword = "";
	private String startDate = "";
	private String endDate = "";
	private String flightFrom = "";
	private String flightTo = "";
	private String flightDate = "";
	private String sortType = "";
	
	public void setSortType(String sortType) {
		this.sortType = sortType;
    }
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public void setStartDate(String date) {
		this.startDate = date;
	}
	
	public void setEndDate(String date) {
		this.endDate = date;
	}
	
	public void setFlightFrom(String flightFrom) {
		this.flightFrom = flightFrom;
	}

	public void setFlightTo(String flightTo) {
		this.flightTo = flightTo;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public String getKeyword() {
		return this.keyword;
	}

	@Override
	public List<Product> getItems() {
		return this.products;
	}

	private void requestProducts() {
		ProductSearchProxy proxy = new ProductSearchProxy(12054, REQUEST_METHOD.APACHE_GET, this);
		// All eight arguments are Strings, so the compiler would not catch two of them being
		// swapped. The order is keyword, startDate, endDate, cityName, flightFrom, flightTo,
		// flightDate, then sortType.
		proxy.searchRoutes(
				this.keyword,
				this.startDate,
				this.endDate,
				this.cityName,
				this.flightFrom,
				this.flightTo,
				this.flightDate,
				this.sortType);
		updateProxy(proxy);
	}
	
	@Override
	protected void onResponse(int actionId, String body, CallbackData task, AbstractProxyId proxyId) {
		// The raw body is kept in the task under "data", and onItemsLoaded gets a null array and
		// reads products from response. A reply that parses to null changes neither the list nor
		// loading.
		this.response = GsonUtil.fromJson(body, responseClass);
		if (response != null) {
			if (task != null) {
				task.putString("data", body);
			}
			onItemsLoaded(actionId, null, task);
			onItemsAppended(actionId, null, task);
		}
	}

	public ProductSearchHotelFlightListModel(RequestHandler requestCallback) {
		super(requestCallback, ProductSearchHotelFlightListResponse.class);
	}

	public ProductSearchHotelFlightListResponse getHotelFlightListResponse() {
		return this.hotelFlightListResponse;
	}

	@Override
	protected void onItemsAppended(int actionId, Product[] items, CallbackData task) {
	}

	@Override
	protected void onItemsLoaded(int actionId, Product[] items, CallbackData task) {
    	switch(actionId) {
    	case 12054:
    		this.hotelFlightListResponse = this.response;
    		this.products.clear();
    		// Unlike the keyword search's first page, a null product list here clears the previous
    		// results before stopping, leaving an empty list with loading false.
    		if (hotelFlightListResponse.getProductList() == null) {
    			loading = false;
    			break;
    		}
    		this.products.addAll(hotelFlightListResponse.getProductList());
    		if (products.size() > 0) {
    			loading = true;
    		} else if (products.size() == 0) {
    			loading = false;
    		}
    		break;
    	case 12058:
    		ProductSearchHotelFlightListResponse response = this.response;
    		if (response.getProductList() == null) {
    			loading = false;
    			break;
    		}
			// Appends whatever excludeItems returns for the current list and the new page. loading
			// follows the received page, so a page of 3 sets it true even if nothing is appended,
			// and an empty or null page sets it false.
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
	public void requestItems() {
		this.requestProducts();
	}

	@Override
	public void onStop() {
		GetProductProxy proxy = new GetProductProxy(12058, REQUEST_METHOD.APACHE_GET, this);
		proxy.loadPage(response.getPageToken());
		updateProxy(proxy, false);
	}
	
	public void clearStartDate() {
		startDate = "";
	}
	
	public void clearEndDate() {
		endDate = "";
	}
	
	/**
	 * Resets flightTo and flightDate but keeps flightFrom, which clearCityInfo resets together
	 * with cityName.
	 */
	public void clearFlightDates() {
		flightTo = "";
		flightDate = "";
	}
	
	public void clearCityInfo() {
		cityName = "";
		flightFrom = "";
	}
}
