/*
 * Requests a list of product tags under id 20015 and saves a copy of it. When a non-empty tag
 * array arrives, it is turned into JSON with GsonUtil and stored through
 * CommunityPrdTag.savePrdTagStr. Nothing is added to items or displayItems, and onItemsAppended
 * does nothing, so the only result is the saved string.
 */
package com.dallarel.app.model.community;

import com.dallarel.app.bean.community.CommunityOrderItem;
import com.dallarel.app.bean.community.CommunityPrdTag;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.CommunityProxy;
import com.dallarel.app.response.CommunityPrdTagListResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunityShareDefaultCopyWriterModel extends AbstractListModel<CommunityPrdTag, CommunityPrdTag, CommunityPrdTagListResponse> {

	private List<CommunityOrderItem> orderItems = new ArrayList<CommunityOrderItem>();
	
	public CommunityShareDefaultCopyWriterModel(RequestHandler handler) {
		super(handler,CommunityPrdTagListResponse.class);
	}

	@Override
	protected void onItemsLoaded(int reqId, CommunityPrdTag[] responseItems, CallbackData params) {
		switch (reqId) {
        // default words request: cache the tags
        case 20015:
        {
        	// A null or empty reply skips savePrdTagStr, so it cannot overwrite what was stored
        	// before with an empty array.
        	if(null != responseItems && responseItems.length > 0){
    			CommunityPrdTag.savePrdTagStr(GsonUtil.toJson(responseItems));
        	}
        }
			break;
		default:
			break;
		}
	}

	@Override
	protected void onItemsAppended(int reqId, CommunityPrdTag[] responseItems, CallbackData params) {
	}

	@Override
	public void requestItems() {
		CommunityProxy proxy = new CommunityProxy(20015, REQUEST_METHOD.APACHE_GET, this);
		// The request carries only the headers, with no page token or other parameters.
		proxy.buildRequestHeaders();
		updateProxy(proxy);
	}

}
