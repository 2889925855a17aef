/*
 * Sends contact add, update and delete requests as POSTs with ids 19005, 19004 and 19006.
 * onResponse's switch has only a default branch, so every reply is ignored and the model keeps no
 * result state. Callers get no outcome from this model itself.
 */
package com.dallarel.app.model.contact;

import com.dallarel.app.bean.contact.Contact;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.ContactProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class ModifyContactModel extends AbstractReqModel {

    public ModifyContactModel(RequestHandler handler) {
        super(handler);
    }

    @Override
    protected void onResponse(int reqId, String response, CallbackData params, AbstractProxyId proxyId) {

        // Every request id reaches the empty default branch; no reply body is read or stored.
        switch (reqId) {
        default:
            break;
        }
        
        
    }
    public void addContact(Contact contact){
    	ContactProxy proxy = new ContactProxy(19005, REQUEST_METHOD.APACHE_POST, this);
    	// Adding and updating both go through saveContact; only the request id differs (19005
    	// here, 19004 for updates).
    	proxy.saveContact(contact);
        updateProxy(proxy);
    }
    
    public void updateContact(Contact contact){
    	ContactProxy proxy = new ContactProxy(19004, REQUEST_METHOD.APACHE_POST, this);
    	proxy.saveContact(contact);
        updateProxy(proxy);
    }
    
    public void deleteContact(long contactId){
        ContactProxy proxy = new ContactProxy(19006, REQUEST_METHOD.APACHE_POST, this);
    	// Deletion needs only the contact's id, not the whole Contact.
    	proxy.deleteContact(contactId);
        updateProxy(proxy);
    }
}
