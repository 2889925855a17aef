/*
 * Shared base for the product list presenters. It holds the list model and request handler that
 * subclasses create, receives network callbacks as an IDataReceiver, and pushes model state into
 * the list fragment. Subclasses route their own proxy ids to showListData for a first page and to
 * showMoreData after loading more. Both return early once the view is no longer active. Errors end
 * the list's loading state and show either a network error page or a toast.
 */
package com.dallarel.app.module.search.presenter;

import com.dallarel.app.DallarelApplication;
import com.dallarel.app.R;
import com.dallarel.app.model.AbstractListModel;
import com.dallarel.app.module.search.view.ProductBaseListFragment;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.util.ToastUtil;
import com.tornerex.lib.framework.mvp.presenter.MvpBasePresenter;
import com.tornerex.lib.framework.mvp.view.MvpView;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

public class ProductListBasePresenter<T extends ProductBaseListFragment> extends
		MvpBasePresenter implements IProductListPresenter, IDataReceiver {
	protected AbstractListModel listModel;
	protected RequestHandler requestHandler;

	/**
	 * Returns the typed fragment, so getView and getListView hand back the same instance.
	 */
	@Override
	public MvpView getView() {
		return getListView();
	}

	/**
	 * Pull-to-refresh sends a new request through the shared list model, so a subclass must set
	 * listModel before the list can fire these callbacks.
	 */
	protected TornerexDragableListView.DragableListViewCallBack dragCallBack = new TornerexDragableListView.DragableListViewCallBack() {
		
		@Override
		public void onRequestMore() {
			listModel.onStop();
		}
		
		@Override
		public void onRefresh() {
			listModel.requestItems();
		}
	};

	/**
	 * Unchecked cast: because of erasure it succeeds for any view, and a wrong type only fails
	 * where the result is used as T.
	 */
	protected T getListView() {
		return (T) super.getView();
	}

	public void start() {
	}

	/**
	 * Active means a fragment is attached to this presenter and is not detached. Every UI update
	 * checks this first, so late network callbacks leave a gone fragment alone.
	 */
	public boolean isViewActive() {
		return getListView() != null && !getListView().isDetached();
	}

	@Override
	public void onPreHandleData(AbstractProxyId id, int reloadIndex, String py) {
	}

	@Override
	public void onHandleData(AbstractProxyId id) {
	}

	/**
	 * A missing response, null items or zero items count as empty: the title is still refreshed,
	 * refresh stops and the default empty page shows. Otherwise the items replace the list and it
	 * scrolls to top. The model's isLoading flag is passed to both finishRefresh and
	 * finishLoadMore.
	 */
	protected void showListData() {
		if (!isViewActive()) {
			return;
		}
		if (listModel == null) {
			return;
		}
		if (listModel.getResponse() == null || listModel.getItems() == null || listModel.getItems().size() == 0) {
			updateTitle();
			getListView().finishRefresh(false);
			getListView().showDefaultEmpty();
			return;
		}
		getListView().showProductListAndScrollToTop(listModel.getItems());
		updateTitle();
		getListView().finishRefresh(listModel.isLoading());
		getListView().showContent();
		getListView().finishLoadMore(listModel.isLoading());

	}

	/**
	 * Expects listModel to be set, and hands the view the model's whole item list again.
	 */
	protected void showMoreData() {
		if (!isViewActive()) {
			return;
		}
		getListView().setProductList(listModel.getItems());
		getListView().finishLoadMore(listModel.isLoading());
	}
	
	/**
	 * Left empty here; subclasses override it to show counts or filter data.
	 */
	public void updateTitle(){}
	
	@Override
	public void onHandleErr(AbstractProxyId id, int nErrorCode, String sErrorMsg) {
		// onLoadFailed runs only when there is no model or the model is not loading. Error code
		// 2002 shows the network-error page with a localized message, and every other code goes to
		// a toast with its code and message.
		if (!isViewActive()) {
			return;
		}
		if(listModel == null || !listModel.isLoading()){
			getListView().onLoadFailed();
		}
		switch (nErrorCode) {
		case 2002:
			getListView().showEmptyView(R.drawable.v120_loading_icon_error_network,
					DallarelApplication.getInstance().getApplicationContext().getResources().getString(R.string.v21_net_work_error));
			break;
		default:
			ToastUtil.showAppToastWithCode(nErrorCode, sErrorMsg);
			break;
		}
	}
}
