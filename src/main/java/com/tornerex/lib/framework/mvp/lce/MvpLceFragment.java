package com.tornerex.lib.framework.mvp.lce;

import android.os.Bundle;
import android.view.View;

import com.tornerex.lib.framework.mvp.presenter.MvpPresenter;
import com.tornerex.lib.framework.mvp.view.TornerexMvpFragment;
import com.tornerex.lib.widget.TornerexLoadingView;

public abstract class MvpLceFragment<LV extends TornerexLoadingView, CV extends View, M, V extends MvpLceView<M>, P extends MvpPresenter<V>>
		extends TornerexMvpFragment<P>
		implements MvpLceView<M> {
	protected LV loadingView;
	protected CV contentView;

	protected abstract int getLoadingViewId();

	protected abstract int getContentViewId();

	@SuppressWarnings("unchecked")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Searches the view returned by onCreateView, so both ids must be in that layout. The
		// casts check only TornerexLoadingView and View, not the exact LV or CV.
		this.loadingView = (LV) view.findViewById(getLoadingViewId());
		this.contentView = (CV) view.findViewById(getContentViewId());

		// Throws during view creation, not at first use.
		if (loadingView == null) {
			throw new NullPointerException("Loading view is null! Have you specified a loading view in your layout xml file?");
		}

		if (contentView == null) {
			throw new NullPointerException("Content view is null! Have you specified a content view in your layout xml file?");
		}
	}
}
