/*
 * Fetches the contact list for the user id given at construction. A 19001 reply replaces items
 * with the returned contacts and sets loading to whether any came back. onItemsAppended then
 * exposes items as displayItems, for any request id.
 */
package com.dallarel.app.model.contact;

import com.dallarel.app.bean.contact.Contact;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.ContactProxy;
import com.dallarel.app.response.GetContactListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.Arrays;

public class GetContactListModel extends AbstractListModel<Contact, Contact, GetContactListResponse> {
	/**
	 * Fixed at construction and sent with every list request.
	 */
	private long userId;
    public GetContactListModel(RequestHandler handler, long userId) {
        super(handler,GetContactListResponse.class);
        this.userId = userId;
    }


    @Override
    protected void onItemsLoaded(int reqId, Contact[] responseItems,
    		CallbackData params) {
	    switch (reqId) {
        // contact list request
        case 19001:
	        {
	            items.clear();
	            // A null responseItems would throw a NullPointerException here. Three contacts set
	            // loading to true; an empty array sets it to false and leaves items empty.
	            this.loading = (responseItems.length > 0);
	            items.addAll(Arrays.asList(responseItems));
	         }
	        break;
        
        default:
            break;
        }		
	}

    @Override
    protected void onItemsAppended(int reqId, Contact[] responseItems,
    		CallbackData params) {
        // This assigns a reference with no request-id check, so displayItems is the same list as
        // items from then on.
        displayItems = this.items;
	}

	@Override
    public void requestItems() {
        ContactProxy proxy = new ContactProxy(19001, REQUEST_METHOD.APACHE_GET, this);
        proxy.fetchContactList(userId);
        updateProxy(proxy);
    }
}
