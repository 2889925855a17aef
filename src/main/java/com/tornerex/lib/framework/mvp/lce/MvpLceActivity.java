package com.tornerex.lib.framework.mvp.lce;

import android.os.Bundle;
import android.view.View;

import com.tornerex.lib.framework.mvp.presenter.MvpPresenter;
import com.tornerex.lib.framework.mvp.view.TornerexMvpActivity;
import com.tornerex.lib.widget.TornerexLoadingView;

public abstract class MvpLceActivity<LV extends TornerexLoadingView, CV extends View, M, V extends MvpLceView<M>, P extends MvpPresenter<V>>
		extends TornerexMvpActivity<P>
		implements MvpLceView<M> {
	protected LV loadingView;
	protected CV contentView;

	protected abstract int getLoadingViewId();

	protected abstract int getContentViewId();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// findViewById needs the layout already set, either in super.onCreate or by a subclass
		// before that call; otherwise both lookups return null. The casts check only
		// TornerexLoadingView and View.
		this.loadingView = (LV) findViewById(getLoadingViewId());
		this.contentView = (CV) findViewById(getContentViewId());

		// Fails fast with a descriptive message instead of a later NullPointerException.
		if (loadingView == null) {
			throw new NullPointerException("Loading view is null! Have you specified a loading view in your layout xml file?");
		}

		if (contentView == null) {
			throw new NullPointerException("Content view is null! Have you specified a content view in your layout xml file?");
		}
	}
}
