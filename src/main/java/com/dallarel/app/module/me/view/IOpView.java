/*
 * Declares the screen methods OpActivity gives its presenter: loading state, showing the config,
 * registering the callback, and opening a web page or the about screen.
 */
package com.dallarel.app.module.me.view;

import com.dallarel.app.bean.GlobalConfigBean;
import com.dallarel.app.module.me.presenter.OpPresenter.MyUiCallBack;
import com.tornerex.lib.framework.mvp.view.MvpView;

public interface IOpView extends MvpView {
	public void showLoading();
	public void showConfig(GlobalConfigBean config);
	void setUiCallBack(MyUiCallBack callBack);
	public void openWebPage(String url);
	public void openAbout();
}
