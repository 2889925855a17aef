/*
 * Loads all products for one destination in a single request. Callers set the destination with
 * setDestId and the referral data with setClickRefer, then call requestItems, which sends a 12052
 * request. onItemsLoaded shows the returned items only when the array is non-empty.
 */
package com.dallarel.app.model.dest;

import com.dallarel.app.bean.product.SingleDestAllProductItemBean;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.DestinationProxy;
import com.dallarel.app.response.SingleDestinationAllProductResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.Arrays;

public class SingleDestinationAllProductModel 
        extends AbstractListModel<SingleDestAllProductItemBean,SingleDestAllProductItemBean,SingleDestinationAllProductResponse> {

    public SingleDestinationAllProductModel(RequestHandler reqHandler) {
        super(reqHandler,SingleDestinationAllProductResponse.class);
    }
    
    public void setClickRefer(ClickReferData clickRefer) {
        // clickRefer is an inherited field. Set it before requestItems, which passes it to both
        // the proxy and fetchDestProducts.
        this.clickRefer = clickRefer;
    }
    
    @Override
    protected void onItemsLoaded(int proxyId, SingleDestAllProductItemBean[] _items,
            CallbackData callback) {
        switch (proxyId) {
            case 12052:
                // A null or empty reply leaves the earlier items and displayItems as they were.
                if (_items != null && _items.length > 0) {
                    displayItems = Arrays.asList(_items);
                    // items and displayItems share one fixed-size list backed by the reply array.
                    items = displayItems;
                }
                break;
        }
    }

    @Override
    protected void onItemsFailed(int proxyId, SingleDestAllProductItemBean[] items,
            CallbackData callback) {
        
    }
    
    /**
     * Stays 0 until setDestId is called; only requestItems reads it.
     */
    private long destId;
    public void setDestId(long destId) {
        this.destId = destId;
    }

    @Override
    public void requestItems() {
        int proxyId = 12052;
        DestinationProxy proxy = new DestinationProxy(proxyId, REQUEST_METHOD.APACHE_GET,this,clickRefer);
        proxy.fetchDestProducts(destId,clickRefer);
        updateProxy(proxy);
    }
}
