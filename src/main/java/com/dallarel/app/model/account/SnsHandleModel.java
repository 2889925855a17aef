/*
 * Keeps the list of social-platform bindings as SnsItem entries fetched through SnsProxy.
 * requestItems fetches the list under code 11026, while bindPlatform and unbindPlatform each post
 * under a code picked from the platform id string. A reply under any of these seven codes replaces
 * the whole held list with its items, and onItemsAppended exposes that same list as displayItems.
 */
package com.dallarel.app.model.account;

import com.dallarel.app.bean.profile.SnsItem;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.SnsProxy;
import com.dallarel.app.response.SnsBindListResponse;
import com.dallarel.util.platform.LogInUserIdBean;
import com.tornerex.lib.service.network.http.AbstractProxy;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.Arrays;

public class SnsHandleModel extends AbstractListModel<SnsItem, SnsItem, SnsBindListResponse> {

	public SnsHandleModel(RequestHandler handler) {
		super(handler, SnsBindListResponse.class);
	}

	@Override
    protected void onItemsLoaded(int requestCode, SnsItem[] items, CallbackData data) {
        // All seven codes do the same replacement, so the reply to a bind or unbind becomes the
        // full held list, just like the reply to the list request.
        switch (requestCode) {
            case 11026:
                this.items.clear();
                this.items.addAll(Arrays.asList(items));
                break;

            case 11028:
                this.items.clear();
                this.items.addAll(Arrays.asList(items));
                break;
            case 11027:
                this.items.clear();
                this.items.addAll(Arrays.asList(items));
                break;
            case 11029:
                this.items.clear();
                this.items.addAll(Arrays.asList(items));
                break;
            case 11031:
                this.items.clear();
                this.items.addAll(Arrays.asList(items));
                break;
            case 11030:
                this.items.clear();
                this.items.addAll(Arrays.asList(items));
                break;
            case 11032:
                this.items.clear();
                this.items.addAll(Arrays.asList(items));
                break;

        }
    }

    @Override
    protected void onItemsAppended(int requestCode, SnsItem[] items, CallbackData data) {
        displayItems = this.items;
    }

	@Override
	public void requestItems() {

		// Only request headers are built for the list request; no other request method is called
		// on this proxy.
		SnsProxy mproxy = new SnsProxy(
			11026, 
			AbstractProxy.REQUEST_METHOD.APACHE_POST, this);
		mproxy.buildRequestHeaders();
		updateProxy(mproxy);
	}

	public void bindPlatform(String platform, LogInUserIdBean ub) {
        // platform must be non-null, since equals is called on it, and it is matched as the
        // strings "1", "7" and "4"; for example "7" selects 11029. Any other value leaves code at
        // 0, the request is still sent under 0, and onItemsLoaded has no case for that code.
        int code =0;
        if (platform.equals(Integer.toString(1))) code = 11028;
        else if (platform.equals(Integer.toString(7))) code = 11029;
        else if (platform.equals(Integer.toString(4))) code = 11027;
        SnsProxy mProxy = new SnsProxy(code, 
                AbstractProxy.REQUEST_METHOD.APACHE_POST,this);
        // ub must be non-null; its union id and nickname are the data sent with the bind.
        mProxy.bindPlatform(ub.getUnionId(), ub.getNickname());
        updateProxy(mProxy);        
    }


    public void unbindPlatform(String platform) {
            int code =0;
            // Uses the same mapping with the unbind codes: "1" gives 11031, "7" gives 11032 and
            // "4" gives 11030. Other values leave code at 0, and no account data is sent.
            if (platform.equals(Integer.toString(1))) code = 11031;
            else if (platform.equals(Integer.toString(7))) code = 11032;
            else if (platform.equals(Integer.toString(4))) code = 11030;
            SnsProxy mProxy = new SnsProxy(code, 
                    AbstractProxy.REQUEST_METHOD.APACHE_POST, this);
            mProxy.unbindPlatform();
            updateProxy(mProxy);        
    }
	
	
}
