/*
 * Requests weekend data for a point, sending lat and lng as boxed Doubles under keys of the same
 * names.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class WeekendDataProxy extends TornerexProxy{

    public WeekendDataProxy(int p_cmdId, REQUEST_METHOD p_method,
            AbstractModel p_model) {
        super(p_cmdId, p_method, p_model);
    }
    
    public void fetchWeekendData(double lat,double lng){
        setParams(new String[]{
                "lat",
                "lng"
        }, new Object[]{
                lat,
                lng
        });
    }
}
