/*
 * Marker interface with no methods, implemented by the product list presenters.
 */
package com.dallarel.app.module.search.presenter;

public interface IProductListPresenter {
}
