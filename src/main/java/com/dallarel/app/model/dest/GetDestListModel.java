/*
 * Fetches a destination list either by category and query or by an id, keeping both the parsed
 * reply and its raw text. loadDestList sends 13002 and loadDestListById sends 13019, both through
 * getDestByForeignQuery. onResponse treats the two ids alike, so each reply overwrites the
 * previous one.
 */
package com.dallarel.app.model.dest;

import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.GetDestProxy;
import com.dallarel.app.response.DestListResponse;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class GetDestListModel extends AbstractReqModel {
    private DestListResponse response;
    /**
     * Empty until the first reply arrives, then the unparsed body of the latest 13002 or 13019
     * reply.
     */
    private String rawResponse = "";
    public GetDestListModel(RequestHandler requestHandler) {
        super(requestHandler);
    }

    @Override
    protected void onResponse(int proxyId, String ret,CallbackData callback,AbstractProxyId proxyIdObject) {
        switch(proxyId) {
            case 13002:
            case 13019:
                response = SvnApi.fromJson(ret,DestListResponse.class);
                rawResponse = ret;
            break;
        }
    }
    
    public String getRawResponse() {
        return rawResponse;
    }
    
    public DestListResponse getResponse() {
        return response;
    }
    
    public void loadDestList(int cat, String query) {
        GetDestProxy proxy = new GetDestProxy(13002, REQUEST_METHOD.APACHE_GET, this);
        proxy.getDestByForeignQuery(cat, query);
        updateProxy(proxy);
    }
    
    public void loadDestListById(int gadid) {
        GetDestProxy proxy = new GetDestProxy(13019, REQUEST_METHOD.APACHE_GET, this);
        // The id goes in the category position with an empty query, so only proxy id 13019 sets
        // this request apart from loadDestList.
        proxy.getDestByForeignQuery(gadid, "");
        updateProxy(proxy);
    }
}
