package com.dallarel.app.module.me.presenter;

/**
 * Implemented in OpPresenter, where both methods do nothing without an attached view.
 */
public interface OpPresenter$MyUiCallBack {
	public void onNoData();
	public void onMessage(String message);
}
