package com.tornerex.lib.framework.mvp.presenter;

import com.tornerex.lib.framework.mvp.view.MvpView;

/**
 * Basic interface of Presenter in MVP pattern.
 * <p>
 *   Please derive your Presenter Interface from this interface, in order that your customize Presenter can
 * extends your customize interface.
 * </p>
 */
public interface MvpPresenter<V extends MvpView> {

    /**
     * Attach a presenter to his View.
     * <p>
     *   Every interface operation method should call {@link MvpBasePresenter#isViewAttached()} before access to the View,
     * because interact with View becomes invalid when the View has been detached from presenter.
     * </p>
     * <p>
     *   Use {@link MvpBasePresenter#isViewAttached()} to check the View reference whether exist.
     * </p>
     */
    void attachView(V view);

    /**
     * Detach View form presenter. A presenter can't access view, if current presenter is detached from his View.
     * @param retainPresenter If true, should not clear anything that was set by the presenter
     *                        (e.g. total pages) so that it can be reused in the new Fragment instance
     */
    void detachView(boolean retainPresenter);
}
