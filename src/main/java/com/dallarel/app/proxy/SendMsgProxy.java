/*
 * Sends an instant message. The sender id is always taken from AccountConfig rather than from the
 * caller, and the service path travels as an ordinary parameter.
 */
package com.dallarel.app.proxy;

import com.dallarel.config.AccountConfig;
import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class SendMsgProxy extends TornerexProxy{

    public SendMsgProxy(REQUEST_METHOD p_method, AbstractModel p_model,
            TornerexProxyId proxyId) {
        super(p_method, p_model, proxyId);
    }

    /**
     * @param sid 会话编号
     */
    public void sendMessage(String sid, String receiveUid, int messageType, String message) {
        // The first value fills the "urlSuffix" key with a fixed path. sendUid is read from
        // AccountConfig at call time, so a message sent after a logout or an account switch uses
        // whatever account is current then.
        setParams(new String[] {"urlSuffix", "sessionId","sendUid", "receiveUid", "messageType", "message"}, 
            new Object[] {"IM/IM.svc/Send/",sid, AccountConfig.getAccountId(), receiveUid, messageType, message});
    }
}
