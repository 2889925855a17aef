/*
 * Lists sceneries either for a destination or near a location, paging by page number. requestItems
 * sends 13011 by destination id while latitude holds its -1000 default, and otherwise calls
 * loadFirstPage, which sends 13014 for page 1. loadNextPage advances pageNo and sends 13015.
 * onItemsLoaded replaces items on 13011 and 13014 and appends new items on 13015, reading the list
 * from the inherited response rather than the items argument.
 */
package com.dallarel.app.model.dest;

import com.dallarel.app.bean.dest.Scenery;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.GetSceneriesUnderDestProxy;
import com.dallarel.app.response.GetSceneriesResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetSceneriesUnderDestModel extends AbstractListModel<Scenery,Scenery,GetSceneriesResponse>{

    private long destId;
    /**
     * -1000 marks that no location is set. setLocation must run before requestItems for the nearby
     * path to be taken.
     */
    private double latitude = -1000;
    private double longitude = -1000;
    private int pageNo = 1;
    
    public GetSceneriesUnderDestModel(RequestHandler requestHandler,long destId) {
        super(requestHandler, GetSceneriesResponse.class);
        this.destId = destId;
    }
    
    @Override
    protected void onItemsLoaded(int proxyId, Scenery[] items, CallbackData callback) {
        switch(proxyId) {
            case 13011:
            case 13014:
                this.items.clear();
                // The items argument is overwritten with the list from response.
                items = response.getList();
                this.items.addAll(Arrays.asList(items));
                break;
            case 13015:
                List<Scenery> newItems = new ArrayList<Scenery>(Arrays.asList(response.getList()));
                // loading follows the size of the list excludeItems returns, not the raw page
                // size.
                newItems = excludeItems(this.items, newItems);
                if (newItems.size() > 0) {
                    loading = true;
                } else {
                    loading = false;
                }
                this.items.addAll(newItems);
                break;
        }
        
        // A page of exactly 10 turns loading on whatever the case above decided. For example, a
        // 13015 page of 10 already-listed sceneries still leaves loading true.
        if (Arrays.asList(response.getList()).size() == 10) {
            loading = true;
        }
    }

    @Override
    protected void onItemsFailed(int proxyId, Scenery[] items,
            CallbackData callback) {
        // On failure the displayed list becomes the current items.
        displayItems = this.items;
    }

    @Override
    public void requestItems() {
        if (latitude == -1000) {
            //位置情報がない場合は目的地IDで取得する
            GetSceneriesUnderDestProxy proxy = new GetSceneriesUnderDestProxy(13011,REQUEST_METHOD.APACHE_GET, this);
            proxy.getSceneriesUnderDest(destId,"");
            updateProxy(proxy);
        } else {
            loadFirstPage();
        }
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        
    }

    public void loadFirstPage() {
        pageNo = 1;
        GetSceneriesUnderDestProxy proxy = new GetSceneriesUnderDestProxy(13014,REQUEST_METHOD.APACHE_GET, this);
        proxy.getNearbySceneries(latitude, longitude, pageNo);
        updateProxy(proxy);
    }
    
    public void loadNextPage() {
        // pageNo advances before the request, so the first call after loadFirstPage asks for page
        // 2.
        pageNo++;
        GetSceneriesUnderDestProxy proxy = new GetSceneriesUnderDestProxy(13015,REQUEST_METHOD.APACHE_GET, this);
        proxy.getNearbySceneries(latitude, longitude, pageNo);
        updateProxy(proxy);
    }
}
