/*
 * Callbacks the about presenter drives: loading, empty, error and showing the fetched about
 * response.
 */
package com.dallarel.app.module.setting.view;

import com.dallarel.app.response.GetAboutResponse;
import com.tornerex.lib.framework.mvp.view.MvpView;

public interface IAboutView extends MvpView {
	public void showLoading();
	public void showEmpty();
	public void showError();
	public void showAbout(GetAboutResponse response);
}
