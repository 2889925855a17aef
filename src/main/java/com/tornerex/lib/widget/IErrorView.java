/*
 * Declares one callback that a view uses to show an error page with a message.
 */
package com.tornerex.lib.widget;

public interface IErrorView {
	void showErrorPage(String message);
}
