package com.dallarel.app.module.login.presenter;

/**
 * Has no methods; RegisterUiCallBack implements it alongside TextWatcher.
 */
public interface V3RegisterPresenter$UiCallBack {
}
