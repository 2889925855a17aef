/*
 * Builds autocomplete requests that pair the typed text, under the short key "q", with a category
 * name.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class SearchAutoCompleteProxy extends TornerexProxy{

	public SearchAutoCompleteProxy(int p_cmdId, REQUEST_METHOD p_method,
			AbstractModel p_model) {
		super(p_cmdId, p_method, p_model);
	}
    
	public void autoComplete(
			String q,
			String categoryName
			){
	       setParams(new String[] {
	        			"q","categoryName"
	        		}, new Object[] {
	        			q, categoryName
	        		});
	}
}
