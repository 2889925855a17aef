/*
 * Merges the empty, error and loading callbacks into one interface for a single implementer.
 */
package com.tornerex.lib.widget;

public interface LEEView extends IEmptyView, IErrorView, ILoadingView {
}
