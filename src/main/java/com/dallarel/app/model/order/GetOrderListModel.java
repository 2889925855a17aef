/*
 * Keeps a paged list of orders for one order type and filter key, with no duplicate order ids.
 * requestItems and onStart fetch the first page under 20001 or 20002, which rebuild the list, and
 * onStop asks for the next page under 20003 using the page token of the last response, which only
 * appends unseen orders. seenOrderIds is the shared record of ids in items, and the two must be
 * changed together. Replies under 20007 and 20009 remove or replace a single order in place.
 */
package com.dallarel.app.model.order;

import android.support.v4.util.LongSparseArray;

import com.dallarel.app.bean.order.Order;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.OrderProxy;
import com.dallarel.app.response.GetOrderListResponse;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.Iterator;
import java.util.List;

public class GetOrderListModel extends AbstractListModel<Order, Order, GetOrderListResponse> {

	/**
	 * Sent with filterKey on every query this model makes.
	 */
	private int orderType;
    private String filterKey;
    /**
     * Holds the id of every order currently in items, so a later page can be checked against it
     * without scanning the list.
     */
    private LongSparseArray<Boolean> seenOrderIds = new LongSparseArray<Boolean>();

    public GetOrderListModel(RequestHandler requestHandler) {
        super(requestHandler, GetOrderListResponse.class);
    }

    @Override
    protected void onItemsLoaded(int statusCode, Order[] orders, CallbackData callbackData) {
        // 20001 and 20002 are first-page replies: items and seenOrderIds are cleared and rebuilt
        // together, so the id set always matches the list.
        switch (statusCode) {
        case 20001:
        case 20002:
        	int count = 0;
        	items.clear();
        	seenOrderIds.clear();
		    for (Order order: orders) {
		    	count++;
		    	seenOrderIds.put(order.getOrderId(), true);
		    	items.add(order);
		    }
		    // loading ends up true only when the page held at least one order; an empty first page
		    // sets it to false.
		    if (count <= 0) {
		    	loading = false;
		    } else {
		    	loading = true;
		    }
            break;
        // For 20003, if items holds ids 1, 2 and 3 and the page returns 3 and 4, only 4 is added
        // and cnt is 1, so loading stays true; a page of 2 and 3 adds nothing and sets loading to
        // false.
        case 20003:
		{
		    // Only append orders that are not already in the list
		    int cnt = 0;
		    for (Order order: orders) {
		        // get with a default of false treats an id that was never stored as unseen.
		        if (!seenOrderIds.get(order.getOrderId(), false)) {
					seenOrderIds.put(order.getOrderId(), true);
					items.add(order);
					cnt++;
		    	}
		    }
			if (cnt <= 0) {
				loading = false;
			} else {
				loading = true;
			}
		    return;
		}
        }
    }
    
    /**
     * Removes the first order whose id matches. The list is changed through remove rather than the
     * iterator, and the loop returns at once, so the iterator is never advanced after the change.
     */
    private void removeOrderById(List<Order> orders, long orderId) {
        if (null == orders || orders.size() == 0) {
            return;
        }
        Iterator<Order> it = orders.iterator();
        while (it.hasNext()) {
            Order order = it.next();
            if (order.getOrderId() == orderId) {
                orders.remove(order);
                return;
            }
        }
    }
    
    /**
     * Puts the new order at the index of the first match, so its position in the list is kept. An
     * empty or null list, or no matching id, leaves the list unchanged.
     */
    private void replaceOrderById(List<Order> orders, long orderId, Order order) {
        if (null == orders || orders.size() == 0) {
            return;
        }
        for (int i=0; i< orders.size(); i++) {
            Order o = orders.get(i);
            if (o.getOrderId() == orderId) {
                orders.remove(o);
                orders.add(i, order);
                return;
            }
        }
    }

    @Override
    protected void onItemsAppended(int statusCode, Order[] items, CallbackData callbackData) {
    	// displayItems becomes the same list object as items, so entries removed or replaced later
    	// are reflected there too.
    	displayItems = this.items;
    }

    @Override
    public void requestItems() {
        OrderProxy proxy = new OrderProxy(20001, REQUEST_METHOD.APACHE_GET, this);
        proxy.queryOrders(orderType, filterKey, "");
        updateProxy(proxy);
    }

    @Override
    public void onStart() {
        OrderProxy proxy = new OrderProxy(20002, REQUEST_METHOD.APACHE_GET, this);
        proxy.queryOrders(orderType, filterKey, "");
        updateProxy(proxy);
    }

    @Override
    public void onStop() {
        // Passes the page token from the last parsed response so the server returns the following
        // page; with no response yet it sends the same query as a first page but under 20003, so
        // its orders are appended and deduplicated.
        OrderProxy proxy = new OrderProxy(20003, REQUEST_METHOD.APACHE_GET, this);
        if (null != response) {
        	proxy.queryOrders(orderType, filterKey, response.getPageToken());
        } else{
        	proxy.queryOrders(orderType, filterKey, "");
        }
        updateProxy(proxy);
    }

    public void setOrderType(int type) {
        this.orderType = type;
    }

    /**
     * The order id comes from the request's callback data, not from the reply body; with null
     * callback data neither case touches the list. Every other code goes to the parent, which
     * handles the list replies.
     */
    @Override
    protected void onResponse(int statusCode, String response, CallbackData callbackData,
            AbstractProxyId requestToken) {
        Order order = null;
        long orderId = -1;
        switch (statusCode) {
        case 20007:
            if (null != callbackData) {
                orderId = callbackData.getLong("orderId", -1L);
                removeOrderById(items, orderId);
            }
            break;
        case 20009:
            // The reply body is parsed as the updated order and swapped in at the old order's
            // position.
            order = SvnApi.fromJson(response, Order.class);
            if (null != callbackData) {
                orderId = callbackData.getLong("orderId", -1L);
                replaceOrderById(items, orderId, order);
            }
            break;
        default:
            super.onResponse(statusCode, response, callbackData, requestToken);
            break;
        }
    }

}
