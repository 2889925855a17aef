/*
 * Keeps a paged list of favourite shops filled from ShopListResponse replies. requestItems asks
 * for the first page under 12066. onStop asks for the next page under 12067 with the last reply's
 * page token, or restarts with requestItems when no shop is held. onResponse parses each
 * successful body with GsonUtil into shopResponse and maintains shops itself, leaving the empty
 * base item callbacks unused.
 */
package com.dallarel.app.model.product;

import android.text.TextUtils;

import com.dallarel.app.bean.product.Shop;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.GetProductProxy;
import com.dallarel.app.response.ShopListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.service.network.http.data.ReqReply;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/* Get favourite shops
 */
public class GetFavShopListModel extends AbstractListModel<Shop, Shop, ShopListResponse>{

	private int pageSize = 20;
	private ShopListResponse shopResponse;
	private ArrayList<Shop> shops = new ArrayList<Shop>();

	public GetFavShopListModel(RequestHandler h) {
		super(h, ShopListResponse.class);
	}
	
	@Override
	protected void onReply(ReqReply reply, CallbackData data) {
		// Null replies are ignored, and the code returned by onError replaces the failed reply's
		// code.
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
	
	/**
	 * synchronized lets only one onResponse call run at a time per model, so two replies cannot
	 * interleave their updates to shopResponse and shops.
	 */
	@Override
	protected synchronized void onResponse(int requestId, String response, 
			CallbackData data, AbstractProxyId proxyId) {
		switch(requestId) {
			case 12066:
				shopResponse = GsonUtil.fromJson(response, ShopListResponse.class);
				if (shopResponse != null) {
					// For the first page, loading depends only on a non-empty page token, and the
					// earlier shops are cleared.
					setLoading(!TextUtils.isEmpty(shopResponse.getPageToken()));
					addShops(shopResponse.getVendorList(), true);
				}
				break;
			case 12067:
				shopResponse = GsonUtil.fromJson(response, ShopListResponse.class);
				if (shopResponse !=null) {
					// More pages are expected only when the vendor list is not empty and a page
					// token is present and not empty.
					boolean hasMore = !(shopResponse.getVendorList() == null
							|| shopResponse.getVendorList().length == 0
							|| TextUtils.isEmpty(shopResponse.getPageToken()));
					setLoading(hasMore);
					addShops(shopResponse.getVendorList(), false);
				} else {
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
	protected void onItemsAppended(int requestId, Shop[] newItems,
			CallbackData data) {
		
	}

	@Override
	protected void onItemsLoaded(int requestId, Shop[] newItems,
			CallbackData data) {
		
	}

	public void removeShop(long vendorId) {
		if (shops == null || shops.size() == 0) {
			return ;
		}
		
		// Breaking right after the removal avoids a ConcurrentModificationException from iterating
		// on; only the first matching shop is removed.
		for (Shop s : shops) {
			if (vendorId == s.getVendorId()) {
				shops.remove(s);
				break;
			}
		}
	}
	
	public void removeShops(String vendorIds) {
		
		if (shops == null || shops.size() == 0) {
			return ;
		}
		
		// Each comma-separated part must equal a vendor id's decimal text exactly, so "5,9"
		// removes shops 5 and 9. Matches are collected first so the list isn't changed while it is
		// iterated.
		String[] vendorIdArray = vendorIds.split(",");
		int removeCount = vendorIdArray.length;
		List<Shop> removeShops = new ArrayList<Shop>();
		
		for (Shop s : shops) {
			for (int i = 0; i < removeCount; i++) {
				if (vendorIdArray[i].equals(s.getVendorId() + "")) {
					removeShops.add(s);
				}
			}
		}
		
		shops.removeAll(removeShops);
	}
	private void addShops(Shop[] newShops, boolean removePrev) {
		if (removePrev) {
			shops.clear();
		}
		
		if (newShops != null && newShops.length != 0) {
			for (Shop s : newShops) {
				shops.add(s);
			}
		}
	}

	/**
	 * Returns the internal list itself, not a copy.
	 */
	public ArrayList<Shop> getShops() {
		return shops;
	}
	
	@Override
	public void requestItems() {
		GetProductProxy proxy = new GetProductProxy(12066,
				REQUEST_METHOD.APACHE_GET, this);
		proxy.loadNextPageWithSize("", pageSize);
		updateProxy(proxy);
	}
	
	@Override
	public void onStop() {
		if (shops == null || shops.size() == 0) {
			requestItems();
		} else {
			GetProductProxy proxy = new GetProductProxy(12067,
					REQUEST_METHOD.APACHE_GET, this);
			proxy.loadNextPageWithSize(shopResponse != null ? shopResponse.getPageToken() : ""
					, pageSize);
			updateProxy(proxy);
		}
		
	}
}
