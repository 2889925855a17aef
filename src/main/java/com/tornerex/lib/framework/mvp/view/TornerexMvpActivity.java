package com.tornerex.lib.framework.mvp.view;

import android.os.Bundle;

import com.tornerex.lib.framework.TornerexActivity;
import com.tornerex.lib.framework.mvp.presenter.MvpPresenter;

/**
 * The default implementation of MvpView and Activity class.
 * <p>
 *   This class is a base activity which implements MvpView and contains a Presenter instance.
 * Inside of call back for lifecycle method in android, class will call the corresponding callback method of Presenter
 * to forward operation between View and Presenter.
 * </p>
 * <p>
 *   Simply derive a child class of this one, you will got a Presenter in life cycle callback which
 * get from createPresenter().
 * </p>
 */
public abstract class TornerexMvpActivity<P extends MvpPresenter> extends TornerexActivity implements MvpView {

    //region field

    /**
     * Presenter should not use Context as its member filed, otherwise it will
     * trigger memory leak.
     */
    public P presenter;

    //endregion

    //region Override functions

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created after the framework's own onCreate has run.
        super.onCreate(savedInstanceState);
        // A new presenter is made on every onCreate, so a recreated activity never reuses the old
        // one.
        presenter = createPresenter();
        // This fails fast here rather than later at attachView or onDestroy.
        if (null == presenter) {
            throw new NullPointerException("Presenter is null! Make sure that return a instance of " +
                    "MvpPresenter in createPresenter()");
        }
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Always false, because an activity presenter is never kept across instances. It runs
        // after super.onDestroy, so the view is already destroyed when it is detached.
        presenter.detachView(false);
    }

    //endregion

    //region Functions need to be override.

    /**
     * Create your customize presenter to communicate with view.
     */
    protected abstract P createPresenter();

    //endregion

}
