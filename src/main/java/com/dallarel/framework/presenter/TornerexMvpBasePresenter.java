/*
 * Presenter base that holds its view through a weak reference, so an attached view can still be
 * garbage-collected. getView can therefore return null before detachView is called, and
 * isViewAttached checks both that a reference exists and that it is still live.
 */
package com.dallarel.framework.presenter;

import com.tornerex.lib.framework.mvp.presenter.MvpPresenter;
import com.tornerex.lib.framework.mvp.view.MvpView;

import java.lang.ref.WeakReference;

/**
 * 基类Presenter职责：view的attach,detach
 */
public abstract class TornerexMvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {
	private WeakReference<V> viewRef;

	@Override
	public void attachView(V view) {
		viewRef = new WeakReference<V>(view);
	}

	@Override
	public void detachView(boolean retainInstance) {
		if (viewRef != null) {
			viewRef.clear();
			viewRef = null;
		}
	}

	public V getView() {
		return viewRef == null ? null : viewRef.get();
	}
	
	public boolean isViewAttached() {
		return viewRef != null && viewRef.get() != null;
	}
	
}
