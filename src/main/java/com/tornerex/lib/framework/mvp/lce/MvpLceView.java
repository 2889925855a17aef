package com.tornerex.lib.framework.mvp.lce;

import com.tornerex.lib.framework.mvp.view.MvpView;

/**
 * @param <M> MVP Model
 */
public interface MvpLceView<M> extends MvpView {
}
