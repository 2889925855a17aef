/*
 * Builds IM counsel requests and puts the service path in urlSuffix, as ConnectProxy does.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class ConsultProxy extends TornerexProxy {

    public ConsultProxy(int proxyId, REQUEST_METHOD method, AbstractModel model) {
        super(method, model, proxyId);
    }

    public void fetchCounselList(String uid) {
        this.setParams(new String[]{"urlSuffix", "appId", "uid"},
                       new Object[]{"IM/IM.svc/GetCounselList/",
                                    "YOUR_IM_APP_ID",
                                    uid});
    }

    /**
     * Unlike fetchCounselList, sends no appId or uid, only the path and the session id.
     */
    public void deleteSession(String sessionId) {
        this.setParams(new String[]{"urlSuffix", "sessionId"},
                       new Object[]{"IM/IM.svc/Delete/", sessionId});
    }

}
