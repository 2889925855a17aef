/*
 * Builds nearby and paging parameters for destination travel content, and accepts either a
 * TabsProxyId or a plain int id.
 */
package com.dallarel.app.proxy;

import com.dallarel.app.model.dest.DestTravelModel;
import com.tornerex.lib.service.network.http.AbstractProxy;

public class DestTravelProxy extends TornerexProxy {

    public DestTravelProxy(AbstractProxy.REQUEST_METHOD method ,DestTravelModel dm, TabsProxyId id) {
	    super(method, dm, id);
    }

    public DestTravelProxy(int proxyId, AbstractProxy.REQUEST_METHOD method ,DestTravelModel dm) {
        super(proxyId, method, dm);
    }

    public void fetchNearby(double lat, double lng, long destId) {
        // -1000 marks an unknown coordinate and a destId of 0 or less means no destination; each
        // such value is sent as an empty string. For example, lat -1000, lng 121.5 and destId 0
        // give "", 121.5 and "".
        this.setParams(new String[]{"lat", "lng","destId"},
                new Object[]{lat == -1000 ? "" : lat,
                        lng == -1000? "": lng, destId > 0 ? destId : ""});
    }

    public void fetchPage(String pageToken) {
        this.setParams(new String[]{"pageToken"},new Object[]{pageToken});
    }
}
