/*
 * Builds requests for one scenery item with a banner image size, or for a page of results by
 * token.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

/**
 * 获取景点
 *
 */
public class GetSceneryProxy extends TornerexProxy {
     public GetSceneryProxy(int requestYype, REQUEST_METHOD rm, AbstractModel model) {
        super( requestYype, rm, model);
    }
     public void getScenery(String sceneryId, String imgUrlsPixel) {
        // imgUrlsPixel travels under the key bannerPicSize.
        String[] params = { "sceneryId", "bannerPicSize" };
        Object[] values = { sceneryId, imgUrlsPixel };
        setParams(params, values);
    }
     
     public void getSceneryPage(String pageToken) {
        String[] params = { "pageToken" };
        // The token is sent even when it is null or empty.
        Object[] values = { pageToken };
        setParams(params, values);
     }
}
