package com.dallarel.app.module.search.presenter;

/**
 * Marker interface with no methods; MyUiCallBack implements it.
 */
public interface ProductListLocalPresenter$MyMapUiCallBack {

}
