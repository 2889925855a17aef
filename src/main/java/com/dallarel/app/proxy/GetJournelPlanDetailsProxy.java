/*
 * Builds a plan details request from an id and a page token, optionally extended with referral
 * fields taken from ClickReferData.
 */
package com.dallarel.app.proxy;

import android.text.TextUtils;

import com.dallarel.app.data.ClickReferData;
import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

/**
 * Get journel plan details   
 */
public class GetJournelPlanDetailsProxy extends TornerexProxy {
     public GetJournelPlanDetailsProxy(int requestType, REQUEST_METHOD rm, AbstractModel model) {
        super( requestType, rm, model);
    }
     public void getJournelPlanDetails(long id,String pageToken, ClickReferData cd) {
    	String[] params = { "id", "pageToken" };
        Object[] values = { id, pageToken };
        // Referral fields are merged only when cd exists and its refer is non-empty; both arrays
        // are swapped together so keys and values stay paired by position.
        if (cd != null && !TextUtils.isEmpty(cd.getRefer())) {
            params = cd.getAllReqeustKeys(params);
            values = cd.getAllRequestParam(values);
        }
        setParams(params, values);
    }
}
