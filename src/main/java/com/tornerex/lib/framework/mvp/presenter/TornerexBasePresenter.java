/*
 * Adds thread scheduler providers and a subscription controller to the weak-reference presenter.
 * The constructor fills both scheduler fields from the factory's singletons and creates a fresh
 * controller, and the setters can replace either scheduler. detachView drops the view before
 * unsubscribing everything the controller holds.
 */
package com.tornerex.lib.framework.mvp.presenter;

import com.tornerex.lib.framework.mvp.presenter.util.SubscriptionControl;
import com.tornerex.lib.framework.mvp.presenter.util.SubscriptionController;
import com.tornerex.lib.framework.mvp.view.MvpView;
import com.tornerex.lib.framework.thread.SchedulerProvider;
import com.tornerex.lib.framework.thread.SchedulerProviderFactory;

public class TornerexBasePresenter<V extends MvpView> extends MvpBasePresenter<V> {

    // This is a wrapper for subscription during unsubscribe in detach view
    protected SubscriptionControl subscriptionControl;
    protected SchedulerProvider commonScheduler;
    protected SchedulerProvider mainScheduler;

    public TornerexBasePresenter() {
        setCommonScheduler(SchedulerProviderFactory.INSTANCE.createCommonSchedulerProvider());
        setMainScheduler(SchedulerProviderFactory.INSTANCE.createAndroidMainSchedulerProvider());
        // A new controller per presenter, so unsubscribeAll touches only this presenter's
        // subscriptions.
        subscriptionControl = new SubscriptionController();
    }

    public void setCommonScheduler(SchedulerProvider commonScheduler) {
        this.commonScheduler = commonScheduler;
    }

    public void setMainScheduler(SchedulerProvider mainScheduler) {
        this.mainScheduler = mainScheduler;
    }

    @Override
    public void detachView(boolean retainPresenter) {
        super.detachView(retainPresenter);
        // Runs whatever retainPresenter is, so even a retained presenter loses its subscriptions.
        if (subscriptionControl != null) {
            subscriptionControl.unsubscribeAll();
        }
    }
}
