/*
 * Builds destination-page parameters: navigation, paging, categories under a destination (with or
 * without coordinates), and destination products. Referral data enters in two ways: stored once
 * through the four-argument constructor for the category requests, or passed with each call to
 * fetchDestProducts. In both cases it is applied only when its refer value is non-empty, by
 * handing the base key and value arrays to ClickReferData and sending what comes back.
 */
package com.dallarel.app.proxy;

import android.text.TextUtils;

import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.dest.DestinationModel;
import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy;

public class DestinationProxy extends TornerexProxy {

    /**
     * Used only by the fetchCatsUnderDest requests. fetchDestProducts takes its referral data as
     * an argument instead.
     */
    private ClickReferData bannerClickRefer;

    public DestinationProxy(int proxyId, AbstractProxy.REQUEST_METHOD method, DestinationModel model) {
        super(proxyId, method, model);
    }

    public DestinationProxy(int proxyId, AbstractProxy.REQUEST_METHOD method, AbstractModel model, ClickReferData by_refer) {
        super(proxyId, method, model);
        bannerClickRefer = by_refer;
    }

    public void fetchNavigation(long curDestId, int navStartId) {

        // -1 means there is no start navigation id, so navId is left out; any other value,
        // including 0, is sent.
        if (navStartId == -1) {
            this.setParams(new String[]{"curDestId"}, new Object[]{curDestId});
        } else {
            this.setParams(new String[]{"curDestId", "navId"}, new Object[]{curDestId, navStartId});
        }
    }

    public void fetchPage(String pageToken) {
        this.setParams(new String[]{"pageToken"},new Object[]{pageToken});
    }

    /**
     * With the three-argument constructor, bannerClickRefer is null, so only destId and
     * bannerPicSize are sent.
     */
    public void fetchCatsUnderDest(long destId, String size) {

        String[] key = new String[]{"destId", "bannerPicSize"};
        Object[] val = new Object[]{destId, size};

        if (bannerClickRefer != null && !TextUtils.isEmpty(bannerClickRefer.getRefer())){
            key = bannerClickRefer.getAllReqeustKeys(key);
            val = bannerClickRefer.getAllRequestParam(val);
        }
        this.setParams(key, val);
    }

    /**
     * Same as fetchCatsUnderDest, with lat and lng placed between destId and bannerPicSize. The
     * coordinates are sent as given, without the -1000 check that DestTravelProxy applies.
     */
    public void fetchCatsUnderDestNearby(long destId, double lat, double lng, String size) {
        String[] key = new String[]{"destId", "lat","lng", "bannerPicSize"};
        Object[] val = new Object[]{destId, lat, lng, size};

        if (bannerClickRefer != null && !TextUtils.isEmpty(bannerClickRefer.getRefer())){
            key = bannerClickRefer.getAllReqeustKeys(key);
            val = bannerClickRefer.getAllRequestParam(val);
        }
        this.setParams(key, val);
    }

    /**
     * Sends the same single pageToken parameter as fetchPage.
     */
    public void fetchNextPage(String pageToken) {
        this.setParams(new String[]{"pageToken"},new Object[]{pageToken});
    }

    public void fetchDestProducts(long subId, ClickReferData clickRefer) {
        String[] key = new String[]{"destId"};
        Object[] val = new Object[]{subId};

        // Same referral handling as fetchCatsUnderDest, but with the clickRefer argument instead
        // of the stored bannerClickRefer.
        if (clickRefer != null && !TextUtils.isEmpty(clickRefer.getRefer())){
            key = clickRefer.getAllReqeustKeys(key);
            val = clickRefer.getAllRequestParam(val);
        }

        this.setParams(key, val);
    }

}
