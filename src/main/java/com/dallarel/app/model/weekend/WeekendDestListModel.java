/*
 * Fetches the weekend destination list as request 13031, parses it into destResponse and also
 * saves the raw JSON through AppConfig. The list-model hooks are empty, requestItems included, so
 * the fetch starts only through requestDests.
 */
package com.dallarel.app.model.weekend;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.proxy.WeekendProxy;
import com.dallarel.app.response.WeekendDestResoponse;
import com.dallarel.config.AppConfig;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

public class WeekendDestListModel extends AbstractListModel<DestBean, DestBean, WeekendDestResoponse> {

    /**
     * Set only by a 13031 response. Other ids leave it unchanged.
     */
    private WeekendDestResoponse destResponse;

    public WeekendDestListModel(RequestHandler handler) {
        super(handler, WeekendDestResoponse.class);
    }

    @Override
    protected void onResponse(int id, String result, CallbackData cb, AbstractProxyId proxyId) {
        switch (id) {
            case 13031:
                destResponse = GsonUtil.fromJson(result, WeekendDestResoponse.class);
                // Stores the unparsed body text, not the parsed object.
                AppConfig.setWeekendDestListStr(result);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onItemsLoaded(int id, DestBean[] results, CallbackData cb) {}

    @Override
    protected void onItemsFailed(int id, DestBean[] results, CallbackData cb) {}

    @Override
    public void requestItems() {}

    public void requestDests() {
        WeekendProxy proxy = new WeekendProxy(REQUEST_METHOD.APACHE_GET, this, 13031);
        // No arguments are passed for this request. Only the headers are built before it is sent.
        proxy.buildRequestHeaders();
        updateProxy(proxy);
    }
}
