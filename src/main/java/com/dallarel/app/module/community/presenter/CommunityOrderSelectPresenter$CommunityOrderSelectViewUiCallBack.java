package com.dallarel.app.module.community.presenter;

import android.text.TextUtils;

import com.dallarel.app.module.community.view.ICommunityOrderSelectView;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.widget.SearchEditText;

/**
 * Routes list paging and search box events to the presenter.
 */
public class CommunityOrderSelectPresenter$CommunityOrderSelectViewUiCallBack
		implements TornerexDragableListView.DragableListViewCallBack, SearchEditText.SearchEditTextListener {
	final CommunityOrderSelectPresenter presenter;
	public CommunityOrderSelectPresenter$CommunityOrderSelectViewUiCallBack(CommunityOrderSelectPresenter presenter){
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
		// While searching, the next page comes from the search model.
		if(presenter.searching){
			presenter.getSearchResultModel().loadMoreCommunityProducts();
		}else{
			presenter.getOrderListModel().onStop();
		}
	}

	@Override
	public void onTextChanged(String keyword) {
		if(presenter.isViewAttached()){
			// Keywords of 0 or 1 characters return to the full order list. Two or more characters
			// start a product search.
			if(keyword != null&&keyword.length()<2&&keyword.length()>=0&&presenter.lastSearchLength>=0){
				presenter.searching = false;
				presenter.showOrderList();
			}else{
				presenter.searching = true;
				presenter.getSearchResultModel().searchCommunityProducts(keyword);
			}
			// An empty keyword also resets the search style.
			if(TextUtils.isEmpty(keyword)){
				((ICommunityOrderSelectView)presenter.getView()).updateSearchStyle(false);
			}
			// Stored so the next change can compare against it.
			presenter.lastSearchLength = keyword.length();
		}
	}

	@Override
	public void onEditTextFocus(boolean focus) {
		if(presenter.isViewAttached()){
			((ICommunityOrderSelectView)presenter.getView()).updateSearchStyle(!focus);
			((ICommunityOrderSelectView)presenter.getView()).setSearchFocus(focus);
		}
	}

	@Override
	public void resetSearchResult() {
		
	}
}
