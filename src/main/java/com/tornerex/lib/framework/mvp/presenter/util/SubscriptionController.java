/*
 * Keeps RxJava subscriptions in a Hashtable keyed by any object. unsubscribeAll unsubscribes each
 * one not already unsubscribed, then empties the table, so a second call does nothing.
 */
package com.tornerex.lib.framework.mvp.presenter.util;

import java.util.Hashtable;

import rx.Subscription;

public class SubscriptionController implements SubscriptionControl {

    protected Hashtable<Object, Subscription> subscriptions = new Hashtable<>();

    /**
     * Hashtable rejects a null key with NullPointerException.
     */
    public Subscription getSubscription(Object key) {
        return subscriptions.get(key);
    }

    @Override
    public void unsubscribeAll() {
        for (Object key : subscriptions.keySet())
        {
            Subscription subscription = getSubscription(key);
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        subscriptions.clear();
    }
}
