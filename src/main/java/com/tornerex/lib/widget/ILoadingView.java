/*
 * Declares one callback that a view uses to show a loading state with a message.
 */
package com.tornerex.lib.widget;

public interface ILoadingView {
	void showLoading(String message);
}
