/*
 * Builds the same receive request as GetMsgProxy, with the same fixed urlSuffix and key set, from
 * different arguments.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class GetNewMsgProxy extends TornerexProxy {

    public GetNewMsgProxy(int requestType, REQUEST_METHOD rm, AbstractModel model) {
        super(rm, model, requestType);
    }
    
    public void getNewMessages(long messageId,String uid,String source,int type,int size){
        String[] params = {"urlSuffix","sessionId","size","type","messageId"};
        // uid is sent under the sessionId key; values follow the key order, not the argument
        // order.
        Object[] values = {"IM/IM.svc/Receive/",uid,size,type,messageId};
        this.setParams(params, values);
    }

}
