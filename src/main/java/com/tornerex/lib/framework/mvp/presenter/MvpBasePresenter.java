/*
 * Holds the view only through a weak reference, so the presenter never keeps it alive. attachView
 * replaces any earlier reference, and detachView drops it whatever retainInstance says, after
 * which getView returns null.
 */
package com.tornerex.lib.framework.mvp.presenter;

import com.tornerex.lib.framework.mvp.view.MvpView;

import java.lang.ref.WeakReference;

public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return (viewRef == null) ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return (viewRef != null && viewRef.get() != null);
    }
}
