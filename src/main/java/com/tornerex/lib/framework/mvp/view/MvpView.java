package com.tornerex.lib.framework.mvp.view;

/**
 * View role in MVP(Model-View-Presenter) pattern.
 * <p>
 *   Please derive your View Interface from this interface, in order that your customize View can
 * extends your customize interface.
 * </p>
 */
public interface MvpView {

    // This interface is empty, it is only a sub-element of Tornerex MV-Presenter structure.
}
