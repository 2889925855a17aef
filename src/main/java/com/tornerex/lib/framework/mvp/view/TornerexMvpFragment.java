package com.tornerex.lib.framework.mvp.view;

import android.os.Bundle;
import android.view.View;

import com.tornerex.lib.framework.TornerexFragment;
import com.tornerex.lib.framework.mvp.presenter.MvpPresenter;

/**
 * The default implementation of MvpView and Fragment.
 * <p>
 *   This class is a base fragment which implements MvpView and contains a Presenter instance.
 * Inside of call back for lifecycle method in android fragment, class will call the corresponding callback method of Presenter
 * to forward operation between View and Presenter.
 * </p>
 * <p>
 *   Simply derive a child class of this one, you will got a Presenter in life cycle callback which
 * get from createPresenter().
 * </p>
 */
public abstract class TornerexMvpFragment<P extends MvpPresenter> extends TornerexFragment implements MvpView {

    /**
     * Set once and kept while the fragment instance lives, so a recreated view finds the existing
     * presenter.
     */
    public P presenter;

    // region Override or implements framework functions

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // createPresenter runs only when no presenter exists yet. A retained fragment whose view
        // is rebuilt attaches its old presenter again.
        if (null == presenter) {
            presenter = createPresenter();
            if (null == presenter) {
                throw new NullPointerException("Presenter is null! Do you return null in createPresenter()?");
            }
        }
        // Attached again on every onViewCreated, matching the detach in onDestroyView.
        presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes the fragment's retain flag, so a retained fragment tells its presenter to keep
        // its state for the next view.
        presenter.detachView(getRetainInstance());
    }

    // endregion

    // region Functions need to be override.

    /**
     * Create presenter in this method.
     * <p>This method is called in onViewCreated() when no presenter exists yet.</p>
     */
    protected abstract P createPresenter();

    // endregion
}
