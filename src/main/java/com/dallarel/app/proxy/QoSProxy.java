package com.dallarel.app.proxy;

/**
 * Bare proxy built with command id 0 and no request method or model.
 */
public class QoSProxy extends TornerexProxy{

    protected QoSProxy() {
        super(null, null, 0);
    }
}
