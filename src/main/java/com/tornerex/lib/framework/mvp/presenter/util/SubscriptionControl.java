package com.tornerex.lib.framework.mvp.presenter.util;

/**
 * General RxJava subscription control interface.
 */
public interface SubscriptionControl {
    /**
     * Mostly used in detach presenter from views.
     */
    void unsubscribeAll();
}
