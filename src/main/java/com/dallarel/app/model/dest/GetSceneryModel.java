/*
 * Loads a scenery and its products, then pages through more products with a token. requestItems
 * sends 13012 for sceneryId, and onResponse stores the reply as sceneryResponse, copying its
 * product array into getDatas without duplicate product ids. Once sceneryResponse exists, onStop
 * sends 13022 with the stored token. Each 13022 reply updates that token and appends unseen
 * products to the same getDatas list. hasMore is set from how many new products the last reply
 * added, and setLoading writes the same flag.
 */
package com.dallarel.app.model.dest;

import android.support.v4.util.LongSparseArray;

import com.dallarel.app.bean.dest.Scenery;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.GetSceneryProxy;
import com.dallarel.app.response.GetSceneryResponse;
import com.dallarel.app.response.SceneryResponse;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

/**
 * @file GetSceneryModel.java 
 */
public class GetSceneryModel extends AbstractListModel<Scenery, Scenery, SceneryResponse> {

    private String sceneryId;
    private GetSceneryResponse sceneryResponse;
    private boolean hasMore = true;
    /**
     * Product ids already added to getDatas; cleared on each 13012 reply.
     */
    private LongSparseArray<Boolean> seenProductIds = new LongSparseArray<Boolean>();
    
    public GetSceneryModel(RequestHandler requestHandler, String sceneryId) {
        super(requestHandler, SceneryResponse.class);
        this.sceneryId = sceneryId;
    }

    @Override
    protected void onItemsLoaded(int proxyId, Scenery[] items,
            CallbackData callback) {
        
    }

    @Override
    protected void onItemsFailed(int proxyId, Scenery[] items,
            CallbackData callback) {
        
    }
    
    @Override
    protected void onResponse(int proxyId, String ret,
            CallbackData callback, AbstractProxyId proxyIdObject) {
        // Number of new, non-duplicate products in this reply; it decides hasMore below.
        int count = 0;
        switch(proxyId) {
        case 13012:
            seenProductIds.clear();
            sceneryResponse = SvnApi.fromJson(ret, GetSceneryResponse.class);
            if (sceneryResponse != null && sceneryResponse.getProductList() != null) {
                count = 0;
                for (int i = 0; i < sceneryResponse.getProductList().length; i++) {
                    // For example, product ids 3, 3, 4 add two entries and leave count at 2.
                    if (!seenProductIds.get(sceneryResponse.getProductList()[i].getProductId(), false)) {
                        count++;
                        seenProductIds.put(sceneryResponse.getProductList()[i].getProductId(), true);
                        sceneryResponse.getDatas().add(sceneryResponse.getProductList()[i]);
                    }
                }
            } else {
                count = 0;
            }
        break;
        case 13022:
            GetSceneryResponse res = SvnApi.fromJson(ret, GetSceneryResponse.class);
            if (res != null) {
                // The token is updated even when the list is null, which then gives count 0.
                sceneryResponse.setPageToken(res.getPageToken());
                count = 0;
                if (res.getList() != null) {
                    for (int i = 0; i < res.getList().length; i++) {
                        if (!seenProductIds.get(res.getList()[i].getProductId(), false)) {
                            count++;
                            seenProductIds.put(res.getList()[i].getProductId(), true);
                            sceneryResponse.getDatas().add(res.getList()[i]);
                        }
                    }
                }
            } else {
                count = 0;
            }
        break;
        }
        
        // Any proxy id other than 13012 and 13022 leaves count at 0 and so sets hasMore false.
        if (count != 0) {
            hasMore = true;
        } else {
            hasMore = false;
        }
    }

    @Override
    public void requestItems() {
        GetSceneryProxy proxy = new GetSceneryProxy(13012, REQUEST_METHOD.APACHE_GET, this);
        proxy.getScenery(sceneryId, "");
        updateProxy(proxy);
    }
    
    @Override
    public void onStop() {
        // No next page is requested before a 13012 reply has been stored.
        if (sceneryResponse == null) {
            return;
        }
        GetSceneryProxy proxy = new GetSceneryProxy(13022, REQUEST_METHOD.APACHE_GET, this);
        proxy.getSceneryPage(sceneryResponse.getPageToken());
        updateProxy(proxy);
    }
    
    public GetSceneryResponse getSceneryResponse() {
        return sceneryResponse;
    }

    @Override
    public void setLoading(boolean flag) {
        // Writes hasMore, the same flag that onResponse sets.
        hasMore = flag;

    }
    
}
