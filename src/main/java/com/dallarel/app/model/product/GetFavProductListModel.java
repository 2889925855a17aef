/*
 * Keeps a paged list of favourite products, together with destination and category choices,
 * filtered on the server by destId and cateId. Requests go out as GET under 11002 from
 * requestItems, 11003 from onStart and 11004 from onStop. onReply routes each success to
 * onResponse, which parses it with GsonUtil into favResponse and fills the products list itself;
 * the base class's item callbacks are empty here. The first two codes replace the list, the last
 * one appends to it, and favResponse's page token feeds the next onStop request.
 */
package com.dallarel.app.model.product;

import android.text.TextUtils;

import com.dallarel.app.bean.dest.Depart;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.app.response.GetFavProductResponse;
import com.dallarel.app.response.ProductListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/* Get favourite product
 */
public class GetFavProductListModel extends AbstractListModel<Product, Product, ProductListResponse>{

	private int pageSize = 20;
	private GetFavProductResponse favResponse;
	private String destId = "";
	private String cateId = "";
	private Depart[] dests;
	private String[] cates;
	private List<Product> products = new ArrayList<Product>();
	public GetFavProductListModel(RequestHandler h) {
		super(h, ProductListResponse.class);
	}
	
	@Override
	protected void onReply(ReqReply reply, CallbackData data) {
		// A null reply is dropped. On failure, onError gets a null proxy id, and the code it
		// returns is written back into the reply.
		if (reply != null) {
			if(reply.isSuccess()) {
				onResponse(reply.getProxyId().getValue(), reply.getBody(), data, reply.getProxyId());
			} else {
				int errCd = onError(reply.getProxyId().getValue(), reply.getCode(), reply.getMessage(), 
						data, null);
				reply.setCode(errCd);
			}
		}
	}
	
	@Override
	protected synchronized void onResponse(int requestId, String response, 
			CallbackData data, AbstractProxyId proxyId) {
		switch(requestId) {
			case 11002:
			case 11003:
				favResponse = GsonUtil.fromJson(response, GetFavProductResponse.class);
				if (favResponse != null) {
					// For a first page, loading stays on only while the page token is non-empty.
					// The old products are cleared, and destinations and categories are replaced
					// only when the reply carries them.
					setLoading(!TextUtils.isEmpty(favResponse.getPageToken()));
					addProducts(favResponse.getList(), true);
					setDests(favResponse.getDestList());
					setCates(favResponse.getCates());
				}
				break;
			case 11004:
				favResponse = GsonUtil.fromJson(response, GetFavProductResponse.class);
				if (favResponse != null) {
					// More pages are expected only when this page is not empty and carries a
					// non-empty page token.
					boolean hasMore = !(favResponse.getList() == null
							|| favResponse.getList().length == 0
							|| TextUtils.isEmpty(favResponse.getPageToken()));
					setLoading(hasMore);
					// false keeps the products already loaded and adds this page after them.
					addProducts(favResponse.getList(), false);
				} else {
					// When parsing yields null, loading is switched off, so paging stops.
					setLoading(false);
				}
				break;
		}
	}

	@Override
	protected int onError(int requestId, int code, String response, 
			CallbackData data, AbstractProxyId proxyId) {
		return super.onError(requestId, code, response, data, proxyId);
	}
	
	@Override
	protected void onItemsAppended(int requestId, Product[] newItems,
			CallbackData data) {
		
	}

	@Override
	protected void onItemsLoaded(int requestId, Product[] newItems,
			CallbackData data) {
		
	}

	/**
	 * Returns the live internal list: callers see later loads and removals, and changes they make
	 * affect the model.
	 */
	public List<Product> getProducts() {
		return products;
	}
	
	public List<Depart> getDests() {
		// Arrays.asList gives a fixed-size view backed by the stored array, so adding to it
		// throws; with no data a new empty list is returned.
		return dests != null ? Arrays.asList(dests) : new ArrayList<Depart>();
	}
	
	public List<String> getCates() {
		return cates != null ? Arrays.asList(cates) : new ArrayList<String>();
	}

	/**
	 * Remove product
	 * @param productId
	 */
	public void removeProduct(long productId) {
		if (products == null || products.size() == 0) {
			return ;
		}
		
		// The loop breaks right after the removal, because iterating on after changing the list
		// would throw ConcurrentModificationException. Only the first product with that id is
		// removed.
		for (Product f : products) {
			if (productId == f.getProductId()) {
				products.remove(f);
				break;
			}
		}
	}
	
	/**
	 * remove product based on productId
	 * @param productIds
	 */
	public void removeProducts(String productIds) {
		
		if (products == null || products.size() == 0) {
			return ;
		}
		
		// Each comma-separated part must equal the product id's decimal text exactly, so "12,34"
		// removes 12 and 34, but "12, 34" misses 34. Matches are collected first and removed
		// afterwards, so the list isn't changed while it is iterated.
		String[] pIds = productIds.split(",");
		int removeCount = pIds.length;
		List<Product> removeList = new ArrayList<Product>();
		
		for (Product f : products) {
			for (int i = 0; i < removeCount; i++) {
				if (pIds[i].equals(f.getProductId() + "")) {
					removeList.add(f);
				}
			}
		}
		
		products.removeAll(removeList);
	}
	private void addProducts(Product[] newProducts, boolean removePrev) {
		if (removePrev) {
			products.clear();
		}
		
		if (newProducts != null && newProducts.length != 0) {
			for (Product p : newProducts) {
				products.add(p);
			}
		}
	}

	private void setDests(Depart[] destList) {
		if (destList != null) {
			dests = destList;
		}
	}
	
	private void setCates(String[] cates) {
		if (cates != null) {
			this.cates = cates;
		}
	}
	
	@Override
	public void requestItems() {
		GetProductProxy proxy = new GetProductProxy(11002,
				REQUEST_METHOD.APACHE_GET, this);
		proxy.loadByDestAndCate("", pageSize, destId, cateId);
		updateProxy(proxy);
	}

	@Override
	public void onStart() {
		GetProductProxy proxy = new GetProductProxy(11003,
				REQUEST_METHOD.APACHE_GET, this);
		proxy.loadByDestAndCate("", pageSize, destId, cateId);
		updateProxy(proxy);
	}
	
	@Override
	public void onStop() {
		if (products == null || products.size() == 0) {
			requestItems();
		} else {
			GetProductProxy proxy = new GetProductProxy(11004,
					REQUEST_METHOD.APACHE_GET, this);
			proxy.loadByDestAndCate(
					favResponse != null ? favResponse.getPageToken() : "", 
							pageSize, destId, cateId);
			updateProxy(proxy);
		}
		
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setDestId(String destId) {
		this.destId = destId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}
}
