/*
 * Splits hot destinations into domestic and foreign lists and extends each one with later pages. A
 * 13009 reply to loadIndex clears both lists and id sets, then files each hot destination by
 * getIsForeign and skips ids already filed. 13020 and 13021 replies append the next foreign and
 * domestic pages to the matching list, skip repeats through the matching id set, and store the new
 * page token on the 13009 response. Those two cases write onto response, so they need a stored
 * 13009 reply first. Each hasMore flag records whether the last reply for its side added anything.
 */
package com.dallarel.app.model.dest;

import android.support.v4.util.LongSparseArray;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.bean.dest.DestMoreBean;
import com.dallarel.app.model.AbstractReqModel;
import com.dallarel.app.proxy.GetDestProxy;
import com.dallarel.app.response.GetDestIndexResponse;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;
import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class GetDestIndexModel extends AbstractReqModel {

    /**
     * Filled by 13009 replies and extended by 13021 replies; foreignDests is extended by 13020
     * replies.
     */
    private List<DestBean> domesticDests = new ArrayList<DestBean>();
    private List<DestBean> foreignDests = new ArrayList<DestBean>();
    /**
     * Each flag is true when the last reply for that side added at least one new destination.
     */
    private boolean hasMoreForeign=true,hasMoreDomestic=true;
    /**
     * One id set per list, so each list is deduplicated on its own.
     */
    private LongSparseArray<Boolean> domesticIds = new LongSparseArray<Boolean>();
    private LongSparseArray<Boolean> foreignIds = new LongSparseArray<Boolean>();
    private DestMoreBean moreBean;
    private GetDestIndexResponse response;
    public GetDestIndexModel(RequestHandler requestHandler) {
        super(requestHandler);
    }

    @Override
    protected void onResponse(int proxyId, String ret,CallbackData callback,AbstractProxyId proxyIdObject) {
        int count;
        switch(proxyId) {
            case 13009:
                response = GsonUtil.fromJson(ret, GetDestIndexResponse.class);
                domesticDests.clear();
                foreignDests.clear();
                domesticIds.clear();
                foreignIds.clear();

                // Only getIsForeign equal to 1 counts as foreign; any other value goes to the
                // domestic list.
                for (DestBean dest : response.getHotDestList()) {
                    if (dest.getIsForeign() == 1) {
                        if (!foreignIds.get(dest.getId(), false)) {
                            foreignIds.put(dest.getId(), true);
                            foreignDests.add(dest);
                        }
                    } else {
                        if (!domesticIds.get(dest.getId(), false)) {
                            domesticIds.put(dest.getId(), true);
                            domesticDests.add(dest);
                        }
                    }
                }

                if (domesticDests.size() > 0) {
                    hasMoreDomestic = true;
                } else {
                    hasMoreDomestic = false;
                }

                if (foreignDests.size() > 0) {
                    hasMoreForeign = true;
                } else {
                    hasMoreForeign = false;
                }
            break;
            
            case 13020:
                moreBean = GsonUtil.fromJson(ret, DestMoreBean.class);
                count = 0;
                if (moreBean.getDestList() != null && moreBean.getDestList().length > 0) {
                    for (DestBean dest : moreBean.getDestList()) {
                        if (!foreignIds.get(dest.getId(), false)) {
                            foreignIds.put(dest.getId(), true);
                            count++;
                            foreignDests.add(dest);
                        }
                    }
                }
                // count includes only new ids. For example, a page of three destinations already
                // listed gives count 0 and sets hasMoreForeign false.
                if (count == 0) {
                    hasMoreForeign = false;
                } else {
                    hasMoreForeign = true;
                }

                // The token is stored even when the page added nothing.
                response.setForeignPageToken(moreBean.getPageToken());
            break;
            
            case 13021:
                moreBean = GsonUtil.fromJson(ret, DestMoreBean.class);
                count = 0;
                if (moreBean.getDestList() != null && moreBean.getDestList().length > 0) {
                    for (DestBean dest : moreBean.getDestList()) {
                        if (!domesticIds.get(dest.getId(), false)) {
                            domesticIds.put(dest.getId(), true);
                            count++;
                            domesticDests.add(dest);
                        }
                    }
                }
                if (count == 0) {
                    hasMoreDomestic = false;
                } else {
                    hasMoreDomestic = true;
                }

                response.setDomesticPageToken(moreBean.getPageToken());
            break;
        }
    }

    public void loadIndex(double latitude, double longitude, String country, String province, String city) {
        GetDestProxy proxy = new GetDestProxy(13009, REQUEST_METHOD.APACHE_GET, this);
        proxy.getDestByLocation( latitude, longitude, country, province, city);
        updateProxy(proxy);
    }
    
    public GetDestIndexResponse getResponse() {
        return response;
    }
}
