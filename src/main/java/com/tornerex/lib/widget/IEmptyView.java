/*
 * Declares one callback that a view uses to show an empty state with a message.
 */
package com.tornerex.lib.widget;

public interface IEmptyView {
	void showEmptyView(String message);
}
