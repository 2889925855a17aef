/*
 * Callbacks the product search presenter uses to drive the screen: loading, error text, and a
 * result list with a more flag.
 */
package com.dallarel.app.module.tzone.view;

import com.dallarel.app.bean.product.Product;
import com.tornerex.lib.framework.mvp.view.MvpView;

import java.util.List;

public interface ChooseProductView extends MvpView {
    void showLoading();
    void showError(String message);
    void showProducts(List<Product> products, boolean isHasMore);
}
