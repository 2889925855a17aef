/*
 * Loads a cursor-paged product list for one module and pushes it into the attached list view.
 * loadProducts seeds the model's cursor with the view's module id, registers the refresh callback
 * on the view, shows loading and requests the first page. The model reports back through this
 * presenter's IDataReceiver methods, using a RequestHandler that is created together with the
 * model. A response with id 12027 fills in the title and items and ends the refresh; an error ends
 * the refresh and then shows either the empty state or a toast.
 */
package com.dallarel.app.module.product.presenter;

import com.dallarel.app.model.product.GetProductsListModel;
import com.dallarel.app.module.product.view.IProductInModuleListView;
import com.dallarel.app.response.ProductListResponse;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.util.ToastUtil;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

public class ProductsInModulePresenter extends TornerexMvpBasePresenter<IProductInModuleListView> implements IDataReceiver {

	GetProductsListModel productsModel;
	RequestHandler requestHandler;

    // 产品列表回调
    private TornerexDragableListView.DragableListViewCallBack	refreshCallback = new RefreshCallBack(this);
	
    public void loadProducts() {
    	// With no view attached nothing happens, not even the creation of the model.
    	if(isViewAttached()) {
	    	getModel().setLoadState(3);
	    	// 设置初始cursor
	        getModel().setCursorId(getView().getModuleId());
	        getView().setListCallback(refreshCallback);
	    	getView().showLoading();
	    	getModel().requestCursorPage();
    	}
    }
	
    /**
     * Lazily builds the handler, with this presenter as its receiver, and then the model that uses
     * it; the handler must exist first because the model is constructed with it.
     */
    private GetProductsListModel getModel() {
		if (requestHandler == null)
			requestHandler = new RequestHandler(this);
		
		if(productsModel == null) 
			productsModel = new GetProductsListModel(requestHandler);
		
		return productsModel;
	}

	@Override
	public void onHandleData(AbstractProxyId id) {
		if(isViewAttached()) {
			switch(id.getValue()) {
				case 12027:
					// The model's response is cast to ProductListResponse to read the module name,
					// so that model must produce this response type.
					getView().setTitle(((ProductListResponse) productsModel.getResponse()).getModuleName());
					getView().showProducts(productsModel.getItems());
					getView().showContent();
					getView().finishRefresh(productsModel.hasMore());
					break;
			}
		}
	}

	@Override
	public void onHandleErr(AbstractProxyId id, int errCode, String errMsg) {
		if(isViewAttached()) {
			// The refresh indicator is cleared on every error, so the list does not stay in its
			// refreshing state.
			getView().finishRefresh(productsModel.hasMore());
			// Code 2002 switches to the empty view; every other code is shown as a toast carrying
			// its code and message.
			if(errCode == 2002) { // 当前已没有新产品
				getView().showEmpty();
			} else {
				ToastUtil.showAppToastWithCode(errCode, errMsg);
			}
		}
	}

	@Override
	public void onPreHandleData(AbstractProxyId id, int errCode, String errMsg) {
		
	}

	
	/**
	 * A static nested class that holds an explicit presenter reference, rather than an inner
	 * class.
	 */
	static class RefreshCallBack implements TornerexDragableListView.DragableListViewCallBack
	{

        RefreshCallBack(ProductsInModulePresenter presenter)
        {
            this.presenter = presenter;
        }

        @Override
        public void onRefresh()
        {
            // A pull-to-refresh re-requests the items through the same model.
            presenter.productsModel.requestItems();
        }

        @Override
        public void onRequestMore()
        {
            presenter.productsModel.onStop();
        }

        final ProductsInModulePresenter presenter;
	}
}
