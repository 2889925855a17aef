/*
 * Marker interface for presenters that adds nothing to the raw MvpPresenter type.
 */
package com.dallarel.framework.presenter;

import com.tornerex.lib.framework.mvp.presenter.MvpPresenter;

public interface TornerexMvpPresenter extends MvpPresenter {

}
