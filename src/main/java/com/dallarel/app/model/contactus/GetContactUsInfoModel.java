/*
 * Loads the contact-us information. loadContactUsInfo sends a GET request tagged 21002. onResponse
 * parses that reply's JSON with SvnApi.fromJson into a ContactUsDatas object, which
 * getContactUsInfo returns.
 */
package com.dallarel.app.model.contactus;

import com.dallarel.app.bean.ContactUsDatas;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.ContactUsProxy;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class GetContactUsInfoModel  extends AbstractReqModel{

    /**
     * Null until a 21002 reply has been parsed.
     */
    private ContactUsDatas contactUsInfo;

    public GetContactUsInfoModel(RequestHandler handler) {
        super(handler);
    }


    @Override
    protected void onResponse(int reqId, String response, CallbackData params, AbstractProxyId proxyId) {
        switch (reqId) {
        // contact info request
        case 21002:
        {
            // Each reply replaces the stored object; replies with other ids leave it unchanged.
            this.contactUsInfo = SvnApi.fromJson(response, ContactUsDatas.class);
        }
            break;
        default:
            break;
        }
        
    }
    
    public void loadContactUsInfo() {
        ContactUsProxy proxy = new ContactUsProxy(21002, REQUEST_METHOD.APACHE_GET, this);
        // The request carries only the headers, with no parameters.
        proxy.buildRequestHeaders();
        updateProxy(proxy);
    }


    public ContactUsDatas getContactUsInfo() {
        return contactUsInfo;
    }


}
