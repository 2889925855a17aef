package com.dallarel.framework.activity;

import android.os.Bundle;

import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.tornerex.lib.framework.mvp.view.MvpView;

/**
 * A screen driven by a presenter: the presenter from createPresenter2 is attached to this view when
 * the screen is created and detached when it is destroyed.
 */
public abstract class TroadonMvpBaseActivity<P extends TornerexMvpBasePresenter> extends AndroidDallarelActivity implements MvpView {

	public P presenter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = (P) createPresenter2();
		if (presenter == null) {
			throw new NullPointerException("Presenter is null! Do you return null in createPresenter2()?");
		}
		presenter.attachView(this);
	}

	@Override
	protected void onDestroy() {
		presenter.detachView(false);
		super.onDestroy();
	}

	protected abstract TornerexMvpBasePresenter createPresenter2();
}
