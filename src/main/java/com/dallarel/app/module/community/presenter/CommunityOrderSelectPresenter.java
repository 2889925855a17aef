/*
 * Shows the user's orders for picking and, once two or more characters are typed, product search
 * results in the same list. Data comes from two lazily created models that share one
 * RequestHandler, which calls back into this presenter's IDataReceiver methods with a proxy id
 * telling which request finished. loadOrders should run first: it gives the view the UI callback,
 * shows loading and asks for the order list. The searching flag, set only by onTextChanged,
 * decides whether search results are drawn, where a load-more request goes and whether a late
 * search error is dropped.
 */
package com.dallarel.app.module.community.presenter;

import android.text.TextUtils;

import com.dallarel.app.model.SearchForResultModel;
import com.dallarel.app.model.community.CommunityOrderListModel;
import com.dallarel.app.module.community.view.ICommunityOrderSelectView;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.util.ToastUtil;
import com.dallarel.widget.SearchEditText;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;

public class CommunityOrderSelectPresenter extends
		TornerexMvpBasePresenter<ICommunityOrderSelectView> implements
		IDataReceiver {
	private CommunityOrderListModel orderListModel;
	private SearchForResultModel searchResultModel;
	private RequestHandler requestHandler;
	public void loadOrders(){
		if(isViewAttached()){
			getView().setUiCallBack(uiCallBack);
			getView().showLoading();
			getOrderListModel().requestItems();
			getView().updateSearchStyle(true);
		}
	}
	
	
	
	@Override
	public void onHandleData(AbstractProxyId id) {
		if(isViewAttached()){
			// Ids are grouped by what they refresh: 20001 and 20012 redraw the order list, 20013
			// and 20014 draw search results, 20021 appends to the order list; any other id is
			// ignored.
			switch(id.getValue()){
			case 20001:
			case 20012:
				getView().hideLoading();
				showOrderList();
				break;
			case 20013:
			case 20014:
				getView().hideLoading();
				showSearchResults();
				break;
			case 20021:
				appendOrders();
				break;
			}
		}
	}

	@Override
	public void onPreHandleData(AbstractProxyId id, int resultCode,
			String message) {
		
	}

	@Override
	public void onHandleErr(AbstractProxyId id, int resultCode, String message) {
		// A search answer that arrives after searching was turned off is dropped.
		boolean lateSearch = !searching && (id.getValue() == 20013 || id.getValue() == 20014);
		if(!lateSearch&&isViewAttached()){
			switch(id.getValue()){
			case 20012:
			case 20013:
				// Only 20012 and 20013 errors clear the list and hide loading; other ids skip
				// straight to the result-code handling below.
				getView().showOrders(null, false);
				getView().hideLoading();
				break;
			}
			// 2002: no data
			if(resultCode == 2002){
				getView().showEmpty();
			}else{
				// Every error not dropped above reaches this check, so a non-2002 code always
				// shows a toast with its code and message.
				ToastUtil.showAppToastWithCode(resultCode, message);
			}
		}
	}
	
	private CommunityOrderSelectViewUiCallBack uiCallBack = new CommunityOrderSelectViewUiCallBack(this);
	/**
	 * Starts false, so the order list is the default content until the keyword reaches two
	 * characters.
	 */
	boolean searching = false;
	
	/**
	 * Only ever assigned a String length, so it stays zero or more.
	 */
	int lastSearchLength=0;
	
	public CommunityOrderListModel getOrderListModel(){
		// Both getters build the handler if it is missing, whichever runs first, so both models
		// report through the same handler to this presenter.
		if(requestHandler == null){
			requestHandler = new RequestHandler(this);
		}
		if(orderListModel==null){
			orderListModel = new CommunityOrderListModel(requestHandler);
		}
		return orderListModel;
	}
	
	public SearchForResultModel getSearchResultModel(){
		if(requestHandler == null){
			requestHandler = new RequestHandler(this);
		}
		if(searchResultModel ==null){
			searchResultModel = new SearchForResultModel(requestHandler);
		}
		return searchResultModel;
	}
	
	final void showOrderList(){
		if(isViewAttached()){
			// Passes the model's items together with its loading flag.
			getView().showOrders(getOrderListModel().getItemsCopy(), getOrderListModel().isLoading());;
		}
	}
	
	private void appendOrders(){
		if(isViewAttached()){
			getView().appendOrders(getOrderListModel().getItemsCopy(), getOrderListModel().isLoading());;
		}
	}
	private void showSearchResults(){
		// getSearchResultModel creates the model on demand and never returns null here; the real
		// guards are searching and a result existing, so a search answer arriving after the text
		// dropped below two characters does not replace the order list.
		if(searching&&isViewAttached()&&getSearchResultModel()!=null&&getSearchResultModel().getCommunityResult()!=null){
			getView().showOrders(getSearchResultModel().getCommunityResult().getProductList(), getSearchResultModel().hasMore());
		}
	}

	public static class CommunityOrderSelectViewUiCallBack
			implements TornerexDragableListView.DragableListViewCallBack, SearchEditText.SearchEditTextListener {
		final CommunityOrderSelectPresenter presenter;
		public CommunityOrderSelectViewUiCallBack(CommunityOrderSelectPresenter presenter){
			this.presenter = presenter;
		}

		@Override
		public void search(String keyword) {

		}

		@Override
		public void onRefresh() {
		}

		@Override
		public void onRequestMore() {
			// While searching, load-more fetches the next search page; otherwise it calls onStop
			// on the order list model.
			if(presenter.searching){
				presenter.getSearchResultModel().loadMoreCommunityProducts();
			}else{
				presenter.getOrderListModel().onStop();
			}
		}

		@Override
		public void onTextChanged(String keyword) {
			if(presenter.isViewAttached()){
				// The two ">= 0" checks always hold for a non-null keyword, so the choice rests on
				// length: "a" (1) turns searching off and redraws the orders, "ab" (2) turns it on
				// and sends a search.
				if(keyword != null&&keyword.length()<2&&keyword.length()>=0&&presenter.lastSearchLength>=0){
					presenter.searching = false;
					presenter.showOrderList();
				}else{
					presenter.searching = true;
					presenter.getSearchResultModel().searchCommunityProducts(keyword);
				}
				// TextUtils.isEmpty is true for null or "", so clearing the box resets the search
				// style that loadOrders set to true.
				if(TextUtils.isEmpty(keyword)){
					presenter.getView().updateSearchStyle(false);
				}
				presenter.lastSearchLength = keyword.length();
			}
		}

		@Override
		public void onEditTextFocus(boolean focus) {
			if(presenter.isViewAttached()){
				// The search style flag is the inverse of focus: focused gives false, unfocused
				// gives true.
				presenter.getView().updateSearchStyle(!focus);
				presenter.getView().setSearchFocus(focus);
			}
		}

		@Override
		public void resetSearchResult() {

		}
	}
}
