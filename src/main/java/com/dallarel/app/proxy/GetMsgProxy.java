/*
 * Prepares a message receive request; unlike most proxies here it calls the superclass constructor
 * that takes the method and model first and the request type last.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class GetMsgProxy extends TornerexProxy {

    public GetMsgProxy(int requestType, REQUEST_METHOD rm, AbstractModel model) {
        super(rm, model, requestType);
    }
    
    public void getMessages(String sessionId,int size,int sorttype,long messageId) {
        String[] params = {"urlSuffix","sessionId","size","type","messageId"  };
        // The fixed path string goes under urlSuffix, and sorttype is sent as type.
        Object[] values = {"IM/IM.svc/Receive/",sessionId,size,sorttype,messageId  };
        this.setParams(params, values);
    }
}
