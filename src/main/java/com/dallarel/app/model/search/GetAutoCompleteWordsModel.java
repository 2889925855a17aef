/*
 * Requests autocomplete suggestions for a typed word with a GET tagged 12043 and keeps the latest
 * result both as the item list and as the whole response. requestAutoCompleteWords is the only
 * entry point that sends anything. requestItems and onItemsAppended do nothing, so each reply
 * replaces the suggestions rather than extending them. onItemsLoaded reads the inherited response
 * field alongside the item array it is given.
 */
package com.dallarel.app.model.search;

import com.dallarel.app.bean.search.AutoCompleteWord;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.SearchAutoCompleteProxy;
import com.dallarel.app.response.AutoCompleteWordResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.Arrays;

public class GetAutoCompleteWordsModel 
extends AbstractListModel<AutoCompleteWord, AutoCompleteWord, AutoCompleteWordResponse> {

	private AutoCompleteWordResponse autoCompleteResponse;
	
	public GetAutoCompleteWordsModel(RequestHandler requestCallback) {
		super(requestCallback, AutoCompleteWordResponse.class);
	}
	
	@Override
	public void requestItems() {
	}
	
	public void requestAutoCompleteWords(String word, String seq) {
		SearchAutoCompleteProxy proxy = new SearchAutoCompleteProxy(12043, REQUEST_METHOD.APACHE_GET, this);
		proxy.autoComplete(word, seq);
		updateProxy(proxy);
	}
	
	public AutoCompleteWordResponse getAutoCompleteResponse() {
		return autoCompleteResponse;
	}

	@Override
	protected void onItemsLoaded(int actionId, AutoCompleteWord[] items, CallbackData task) {
			switch(actionId) {
			case 12043:
				// Clearing first means a null or empty array leaves an empty list instead of the
				// previous suggestions. items is then pointed at the same displayItems list
				// object, so a later change to either one shows in the other.
				displayItems.clear();
				if(items != null && items.length > 0) {
					displayItems.addAll(Arrays.asList(items)); 
				}
				this.items = displayItems;
				autoCompleteResponse = response;
				break;
			
			}
		}

	@Override
	protected void onItemsAppended(int actionId, AutoCompleteWord[] items, CallbackData task) {
	}

}
