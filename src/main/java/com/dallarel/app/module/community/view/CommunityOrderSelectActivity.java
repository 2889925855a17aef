package com.dallarel.app.module.community.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dallarel.app.R;
import com.dallarel.app.bean.community.CommunityOrderItem;
import com.dallarel.app.module.community.presenter.CommunityOrderSelectPresenter;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.config.AccountConfig;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.widget.LoadingView;
import com.dallarel.widget.SearchEditText;
import com.tornerex.lib.util.device.DeviceConfig;

import java.util.List;

/**
 * Screen for picking one of the user's orders or products. What happens on a pick depends on the
 * FROM_ACTIVITY extra: either it opens the edit screen or it returns the pick to the caller.
 */
public class CommunityOrderSelectActivity extends TroadonMvpBaseActivity implements
		ICommunityOrderSelectView {

	private LoadingView loadingView;
	private SearchEditText searchEdit;
	private TornerexDragableListView listView;
	private CommunityOrderSelectActivity$MyCommunityOrderAdapter adapter;
	private CommunityOrderSelectPresenter.CommunityOrderSelectViewUiCallBack uiCallBack;

	/**
	 * Delegates to the typed factory below. initViews casts presenter to
	 * CommunityOrderSelectPresenter, so both must keep returning that type.
	 */
	@Override
	protected TornerexMvpBasePresenter createPresenter2() {
		return createPresenter3();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		this.setContentView(R.layout.community_order_select_layout);
		listView = (TornerexDragableListView) findViewById(R.id.listview);
		navbar = (TRoadonNavBar) findViewById(R.id.navbar);
		loadingView = (LoadingView) findViewById(R.id.loadingview);
		searchEdit =(SearchEditText) findViewById(R.id.search_edittext);
		// An absent or empty value makes a pick open CommunityOrderEditActivity. Any other value
		// makes the pick the result of this screen.
		from = getIntent().getStringExtra("FROM_ACTIVITY");
		
		// the search box is only shown to logged-in star users
		if (AccountConfig.isLoggedIn()) {
			// Text size is set whenever a user object exists. The box is hidden unless the user
			// object exists and belongs to a star user.
			if (AccountConfig.getUser() != null) {
				searchEdit.setEditTextSizeDp(15);
				if (!AccountConfig.getUser().isStarUser()) {
					searchEdit.setVisibility(View.GONE);
				}
			} else {
				searchEdit.setVisibility(View.GONE);
			}
		} else {
			searchEdit.setVisibility(View.GONE);
		}
		((CommunityOrderSelectPresenter)presenter).loadOrders();
	}


	protected CommunityOrderSelectPresenter createPresenter3() {
		return new CommunityOrderSelectPresenter();
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	@Override
	public void showLoading() {
		if (loadingView != null) {
			loadingView.loading();
		}
	}

	@Override
	public void hideLoading() {
		if (loadingView != null) {
			loadingView.ok();
		}
	}

	@Override
	public void showOrders(List<CommunityOrderItem> list, boolean isLoadAll) {
		if (listView != null) {
			// The adapter is created on the first call only. Later calls reuse it and replace its
			// rows.
			if (adapter == null) {
				adapter = new CommunityOrderSelectActivity$MyCommunityOrderAdapter(this);
				listView.setAdapter(adapter);
			}
			listView.loadMoreFinished(isLoadAll);
			adapter.setItems(list);
			// Null and empty lists both show the order intro empty view rather than an empty list.
			if (list == null || list.size() == 0) {
				loadingView.showEmptyView(R.drawable.star_no_order, getResources().getString(R.string.v5_order_intro));
			} else {
				loadingView.ok();
			}
		}

	}

	@Override
	public void setUiCallBack(CommunityOrderSelectPresenter.CommunityOrderSelectViewUiCallBack uiCallBack) {
		this.uiCallBack = uiCallBack;
		listView.initListViewWithMore(this.uiCallBack);
		searchEdit.setSearchEditTextListener(this.uiCallBack);
	}

	@Override
	public void updateSearchStyle(boolean showLeftIcon) {
		searchEdit.setEditTextHint(getResources().getString(
				R.string.community_search_hint));
		// The padding stays 20dp wider than the icon margin in both branches. With the left icon
		// that is 50dp against 30dp, otherwise 30dp against 10dp.
		if (showLeftIcon && TextUtils.isEmpty(searchEdit.getText())) {
			searchEdit.setPaddingLeft(DeviceConfig.dpToPx(50));
			searchEdit
					.updateSearchIconMarginLeft(DeviceConfig
							.dpToPx(30));
		} else {
			searchEdit.setPaddingLeft(DeviceConfig.dpToPx(30));
			searchEdit
					.updateSearchIconMarginLeft(DeviceConfig
							.dpToPx(10));
		}	
	}

	@Override
	public void setSearchFocus(boolean isFocus) {
		if (isFocus) {
			searchEdit.requestEditTextFocus();
		} else {
			searchEdit.hideKeyboard();
		}

	}
	
	@Override
	protected void onLeftButtonClicked() {
		// The keyboard is closed before the base class handles the button.
		hideKeyboard();
		super.onLeftButtonClicked();
	}
	
	@Override
	public void showEmpty() {
		LoadingView lv = (LoadingView) findViewById(R.id.loadingview);
		if (lv != null)
			lv.showEmptyView(R.drawable.star_no_src_data, getResources()
					.getString(R.string.top_search_empty_list_tip));
	}
	
	@Override
	public void appendOrders(List<CommunityOrderItem> list, boolean isLoadAll) {
		if (this.adapter != null) {
			this.adapter.setItems(list);
		}
		if (this.listView != null) {
			this.listView.loadMoreFinished(isLoadAll);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the order edit screen finished successfully, so the selection is done too
		if(requestCode == 218 && resultCode == RESULT_OK)
		{
			finish();
		}
	}
	
	/**
	 * Package-private so the adapter can call it before leaving this screen.
	 */
	final void hideKeyboard() {
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.hideSoftInputFromWindow(
				searchEdit.getWindowToken(), 0);
	}

}
