/*
 * Protected constructor hands the superclass null, null and 0.
 */
package com.dallarel.app.proxy;

/**
 * 行程计划proxy
 */
public class JourneyPlanProxy extends TornerexProxy {
    protected JourneyPlanProxy() {
        super(null,null,0);
    }
}
