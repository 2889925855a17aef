/*
 * Fills the parameters of the IM connect request from the stored account, the device id, and the
 * caller's source and related id. The service path is sent as the urlSuffix parameter, alongside
 * the others.
 */
package com.dallarel.app.proxy;

import com.dallarel.app.bean.User;
import com.dallarel.config.AccountConfig;
import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.util.device.DeviceConfig;

public class ConnectProxy extends TornerexProxy {

    public ConnectProxy(int proxyId, REQUEST_METHOD method, AbstractModel model) {
        // The int id goes last here, the same form ConsultProxy uses.
        super(method, model, proxyId);
    }

    public void connect(int source, String relatedId) {
        User user = AccountConfig.getUser();
        // When no user is stored, the nickname falls back to "unknown"; the uid still comes from
        // AccountConfig.getAccountId.
        String nickName = user != null ? user.getNickname() : "unknown";
        setParams(new String[]{"urlSuffix", "appId", "uid","nickName","source","relatedId",
                               "appDevice"},
                  new Object[]{"IM/IM.svc/Connect/",
                               "YOUR_IM_APP_ID",
                               AccountConfig.getAccountId(), nickName, source, relatedId,
                               DeviceConfig.getDeviceId()});
    }
}
