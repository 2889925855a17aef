/*
 * Builds home page block requests, either for a location with its province or for a later page by
 * token.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

/**
 * 首页
 *
 */
public class IndexBlockProxy extends TornerexProxy {
    public IndexBlockProxy(int requestType, REQUEST_METHOD rm, AbstractModel model) {
        super(requestType, rm, model);
    }
    public void getIndexBlockByLocation(double lat, double lng, String province) {
        // Coordinates are sent as given, with no sign check like GetDestProxy's and no sentinel
        // check like GetProductProxy's.
        String[] params = { "lat", "lng", "province" };
        Object[] values = { lat, lng, province };
        this.setParams(params, values);
    }

    public void getIndexBlockPage(String pageToken) {
        String[] params = { "pageToken" };
        Object[] values = { pageToken };
        this.setParams(params, values);
    }
}
