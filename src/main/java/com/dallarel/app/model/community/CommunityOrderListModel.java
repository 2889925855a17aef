/*
 * Loads community order items page by page into the inherited items list and mirrors that list
 * into displayItems. requestItems asks for the first page with id 20012 and an empty page token.
 * onStop asks for the next page with id 20021, using the page token from the last reply.
 * onItemsLoaded replaces items for ids 20001 and 20012, appends them for 20021, and sets the
 * inherited loading flag from whether anything came back. onItemsAppended then points displayItems
 * at items and sets every item's type to 0.
 */
package com.dallarel.app.model.community;

import com.dallarel.app.bean.community.CommunityOrderItem;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.CommunityProxy;
import com.dallarel.app.response.CommunityOrderListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommunityOrderListModel extends AbstractListModel<CommunityOrderItem, CommunityOrderItem, CommunityOrderListResponse> {
    
    private List<CommunityOrderItem> orderItems = new ArrayList<CommunityOrderItem>();
    

    public CommunityOrderListModel(RequestHandler handler) {
        super(handler,CommunityOrderListResponse.class);
    }

    @Override
    protected void onItemsLoaded(int reqId, CommunityOrderItem[] responseItems, CallbackData params) {
        switch (reqId) {
        // full list / first page: replace the items
        case 20001:
        case 20012:
        {
            items.clear();
            // The list is read from the inherited response field, not from the responseItems
            // argument. A null list just leaves items empty after the clear.
            CommunityOrderItem[] list = response.getList();
            if(list != null){
                items.addAll(Arrays.asList(list));
            }
            // Loading stays on only while items is non-empty. An empty first page turns it off
            // only when orderItems is also empty.
            if (items.size() > 0) {
                loading = true;
            } else if(orderItems.size() == 0){
                loading = false;
            }
        }
            break;
        // next page: append the items
        case 20021:
        {
        	CommunityOrderItem[] list = response.getList();
            if(list != null){
                // Appends rather than clears, so earlier pages stay in items. For example, 10
                // items plus a page of 5 gives 15 and sets loading to true. An empty page adds
                // nothing and sets loading to false when orderItems is empty.
                items.addAll(Arrays.asList(list));
            }
            if (null == response || null == response.getList() || response.getList().length <= 0) {
                if(orderItems.size() == 0){
                    loading = false;
                }
                
            } else {
                loading = true;
            }
        }
            break;
        default:
            break;
        }
        
    }
    
    @Override
    protected void onItemsAppended(int reqId, CommunityOrderItem[] items, CallbackData params) {
        switch (reqId) {
        case 20001:
        case 20012:
        case 20021:
        {
            // This assigns a reference, so displayItems and items are the same list afterwards.
            displayItems = this.items;
            if (displayItems != null && displayItems.size() > 0) {
                for (int i = 0; i < displayItems.size(); i++) {
                    CommunityOrderItem item = displayItems.get(i);
                    // Every item in the list is reset to type 0, including items from earlier
                    // pages.
                    item.setType(0);
                }
            }
        }
            break;
        default:
            break;
        }
    }

    @Override
    public void requestItems() {
        CommunityProxy models = new CommunityProxy(
                20012, REQUEST_METHOD.APACHE_GET, this);
        // The first-page request sends an empty page token, unlike onStop, which sends the token
        // from the last reply.
        models.fetchPage("");
        updateProxy(models);
    }

    @Override
    public void onStop() {
        CommunityProxy models = new CommunityProxy(
                20021, REQUEST_METHOD.APACHE_GET, this);
        // This needs an earlier reply to have set the inherited response field; if it is still
        // null, getPageToken throws a NullPointerException.
        models.fetchPage(response.getPageToken());
        updateProxy(models);
    }

}
