/*
 * Base fragment that ties a presenter to the fragment's view lifecycle: once the view exists, the
 * presenter is created if needed and attached, and it is detached when the view is destroyed.
 */
package com.dallarel.framework.fragment;

import android.os.Bundle;
import android.view.View;

import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.tornerex.lib.framework.TornerexFragment;
import com.tornerex.lib.framework.mvp.view.MvpView;

/**
 * 基类：mvpview ，fragmentview
 */
public abstract class TornerexMvpBaseFragment<P extends TornerexMvpBasePresenter> extends TornerexFragment implements MvpView {

	protected P presenter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Keeps an existing presenter when the view is recreated; createPresenter runs only while
		// no presenter is held, and a null result throws.
		if(presenter == null) {
			presenter = createPresenter();
			if(presenter == null) {
				throw new NullPointerException("Presenter is null! Do you return null in createPresenter()?");
			}
		}
		presenter.attachView(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		presenter.detachView(getRetainInstance());
	}

	protected abstract P createPresenter();
}
