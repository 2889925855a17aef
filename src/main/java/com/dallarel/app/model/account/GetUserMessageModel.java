/*
 * Keeps a list of Message items fetched through AccountProxy, with page choosing which of two
 * request families is sent. requestItems, onStart, onStop and the load methods each start one
 * request, and its code tells onItemsLoaded whether the reply replaces the held list or is
 * filtered and appended to it. The appending requests continue from the page token of the stored
 * response, so when no items are held they start over instead. onItemsAppended then exposes the
 * same list as displayItems.
 */
package com.dallarel.app.model.account;

import com.dallarel.app.bean.Message;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.AccountProxy;
import com.dallarel.app.response.MessageListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Message list whose requests depend on page: page 0 uses codes 11010, 11011 and 11018 with
 * fetchMessages, any other page uses 11019, 11020 and 11021 with fetchUnreadMessages.
 */
public class GetUserMessageModel extends AbstractListModel<Message, Message, MessageListResponse> {

	/**
	 * Defaults to 0, so the first-page codes are used until setPage is called with another value;
	 * it is read at each request, not fixed at construction.
	 */
	private int page = 0;

    public GetUserMessageModel(RequestHandler handler) {
        super(handler, MessageListResponse.class);
    }

    @Override
    protected void onItemsLoaded(int requestCode, Message[] items, CallbackData data) {
        switch (requestCode) {
            case 11010:
            case 11018:
            case 11019:
            case 11020:
                // A full reload: emptying the list first keeps messages from an earlier request
                // from staying next to the new batch.
                this.items.clear();
                this.items.addAll(Arrays.asList(items));
                break;

            case 11011:
            case 11021:
                // The batch is copied into a new ArrayList before excludeItems checks it against
                // the held items; only the list excludeItems returns is counted and appended.
                List<Message> lt = excludeItems(this.items, new ArrayList<Message>(
                        Arrays.asList(items)));
                // loading ends up true only when this batch added at least one item.
                if (lt.size() > 0) {
                this.loading = true;
                }
                else {
                    this.loading = false;
                }
                this.items.addAll(lt);
                break;
        }
    }

    @Override
    protected void onItemsAppended(int requestCode, Message[] items, CallbackData data) {
        // displayItems is set to the same list object as items, not a copy, so later changes to
        // items also show in displayItems.
        displayItems = this.items;
    }

	@Override
	public void requestItems() {
		if (page == 0) {
			AccountProxy mProxy = new AccountProxy(
				11010, 
				AbstractProxy.REQUEST_METHOD.APACHE_GET, this);
			mProxy.fetchMessages("");
			updateProxy(mProxy);
		} else {
			loadLatest();
		}
	}

	public void setPage(int page) {
		this.page = page;
	}

	@Override
	public void onStop() {
		// With nothing held there is no position to continue from, so the list is started over
		// through requestItems.
		if (page == 0) {
		if (items == null || items.size() == 0) {
			requestItems();
		} else {
			AccountProxy mProxy = new AccountProxy(
				11011, 
				AbstractProxy.REQUEST_METHOD.APACHE_GET, this);
			// An empty token is sent when no response has arrived yet.
			mProxy.fetchMessages((response != null) ? response.getPageToken() : "");
			updateProxy(mProxy);
		}
		} else {
			loadMore();
		}
	}

	@Override
	public void onStart() {
		if (page == 0) {
			AccountProxy mProxy = new AccountProxy(
					11018, 
					AbstractProxy.REQUEST_METHOD.APACHE_GET, this);
				mProxy.fetchMessages("");
				updateProxy(mProxy);
		} else {
			loadTop();
		}

	}


	/**
	 * Requests the unread list from its start with an empty token; the reply to 11020 replaces the
	 * held list.
	 */
	public void loadLatest() {
		AccountProxy mProxy = new AccountProxy(
				11020, 
				AbstractProxy.REQUEST_METHOD.APACHE_GET, this);
			mProxy.fetchUnreadMessages("");
			updateProxy(mProxy);
	}
	
	public void loadMore() {
		// An empty list falls back to loadLatest; otherwise the request continues from the stored
		// page token, and its reply is filtered and appended.
		if (items == null || items.size() == 0) {
			loadLatest();
		} else {
		AccountProxy mProxy = new AccountProxy(
			11021, 
			AbstractProxy.REQUEST_METHOD.APACHE_GET, this);
		mProxy.fetchUnreadMessages((response != null) ? response.getPageToken() : "");
		updateProxy(mProxy);
		}
	}
	
	/**
	 * Sends the same request as loadLatest under 11019; both codes replace the list in
	 * onItemsLoaded.
	 */
	public void loadTop() {
		AccountProxy mProxy = new AccountProxy(
		11019, 
		AbstractProxy.REQUEST_METHOD.APACHE_GET, this);
		mProxy.fetchUnreadMessages("");
		updateProxy(mProxy);
	}

}
