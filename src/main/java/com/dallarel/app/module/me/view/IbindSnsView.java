/*
 * Declares what a screen listing SnsItem entries gives its presenter: loading and error display,
 * showing and refreshing the list, registering the callback, and access to the host Activity.
 */
package com.dallarel.app.module.me.view;

import android.app.Activity;

import com.dallarel.app.bean.profile.SnsItem;
import com.dallarel.app.module.me.presenter.BindSnsPresenter.BindSnsUiCallBack;
import com.tornerex.lib.framework.mvp.view.MvpView;

import java.util.List;

public interface IbindSnsView extends MvpView {
	public void showLoading();
	public void showSnsList( List<SnsItem> snsItems );
	public void setUiCallBack( BindSnsUiCallBack uiCallBack);
	public void refreshSnsList( );
	public void showError( int tag,String errorMsg);
	public void hideLoading();
	public Activity getHostActivity();
}
