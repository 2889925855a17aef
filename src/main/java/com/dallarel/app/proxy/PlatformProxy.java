/*
 * Bare proxy built with command id 0 and no request method or model.
 */
package com.dallarel.app.proxy;

public class PlatformProxy extends TornerexProxy{

    protected PlatformProxy() {
        super(null, null, 0);
    }
}
