package com.tornerex.lib.framework.mvp.view;

/**
 * Basic sub-element of Tornerex MV-Presenter structure. You can implements it by yourself,
 * and use your interface to communicate with presenter to complete your operation.
 */
public interface BaseMvpView extends MvpView {
}
