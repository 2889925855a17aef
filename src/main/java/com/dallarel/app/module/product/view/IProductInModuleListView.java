/*
 * Defines the contract the module product-list presenter drives: it supplies the module id, takes
 * the list callback, and toggles loading, content, empty and refresh states around a list of
 * products.
 */
package com.dallarel.app.module.product.view;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.widget.TornerexDragableListView;
import com.tornerex.lib.framework.mvp.view.MvpView;

import java.util.List;

public interface IProductInModuleListView extends MvpView {
	void setTitle(String string);

	void showProducts(List<Product> products);
	
	
	void showEmpty();
	
	void showLoading();
	
	void showContent();

	/**
	 * The presenter passes the model's has-more flag here.
	 */
	void finishRefresh(boolean success);

	void setListCallback(TornerexDragableListView.DragableListViewCallBack refreshCallback);
	
	long getModuleId();
}
