/*
 * Fetches splash banners under id 10600 and keeps the last successful response body in offline
 * storage, so banners can still be shown after a failed request. On success the body is saved and
 * then parsed back from the cache. On error the cached copy is parsed. If neither has happened
 * yet, getBanners loads from the cache.
 */
package com.dallarel.app.model;

import com.dallarel.app.data.banner.SplashBanners;
import com.dallarel.app.proxy.GetSplashRecomendProxy;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

public class GetSplashBannerModel extends AbstractReqModel {
    String cacheKey = "splashdata";
    public SplashBanners banners;
    public GetSplashBannerModel(RequestHandler host) {
        super(host);
    }

    @Override
    protected void onResponse(int id, String body, CallbackData cookie, AbstractProxyId proxyId) {
        switch (id) {
            case 10600:
                OfflineOperator.saveOffline(cacheKey, body);
                // Parsing what was read back, not body itself, means banners always matches
                // whatever loadOffline returns for the key.
                banners = loadCachedBanners();
                break;
        }
    }

    @Override
    protected int onError(int id, int code, String t, CallbackData cookie, AbstractProxyId proxyId) {
        banners = loadCachedBanners();

        // banners is set before the superclass's error handling runs, and the superclass's return
        // value is passed through unchanged.
        return super.onError(id, code, t, cookie, proxyId);
    }

    public void requestBanners() {
        GetSplashRecomendProxy mProxy = new GetSplashRecomendProxy(10600, REQUEST_METHOD.APACHE_GET, this);
        mProxy.buildRequestHeaders();
        updateProxy(mProxy);
    }

    private SplashBanners loadCachedBanners() {
        String banners = OfflineOperator.loadOffline(cacheKey);
        if(banners == null){
            // When nothing is cached, an empty-list JSON is parsed instead, so the result is a
            // SplashBanners with no entries rather than null.
            banners = "{\"list\":[]}";
        }
        return GsonUtil.fromJson(banners, SplashBanners.class);
    }

    public SplashBanners getBanners(){
        if(banners == null){
            // This result is not stored in banners, so every call made before a response reads the
            // cache again.
            return loadCachedBanners();
        }

        return banners;
    }
}
