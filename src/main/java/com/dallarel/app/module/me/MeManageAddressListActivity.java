/*
 * Lists the user's saved addresses, reloads them on each resume, and lets the user add, edit or
 * delete one. Both models report through reqHandler to onHandleData and onHandleErrMsg, which
 * choose a loading, empty, error or content state by request id and build a new adapter. A row tap
 * opens a popup next to the row's action button, whose tag holds the UserAddress. Edit and add
 * both start MeManagerAddressEditActivity; delete asks for confirmation, shows a modal progress
 * dialog, and reloads after it succeeds.
 */
package com.dallarel.app.module.me;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.address.UserAddress;
import com.dallarel.app.model.address.GetAddressListModel;
import com.dallarel.app.model.address.ModifyUserAddressModel;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.config.AccountConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.util.ToastUtil;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.text.StringUtil;

public class MeManageAddressListActivity extends AndroidDallarelActivity {


	
	private MeManageAddressAdapter adapter;
	GetAddressListModel addressListModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_shop_address_list_acticity);
		AccountConfig.getAccountIdAsLong();
		addressListModel = new GetAddressListModel(reqHandler);
		initViews();
		modifyAddressModel = new ModifyUserAddressModel(reqHandler);
	}

	private TornerexDragableListView listView;
	private void initViews() {
		listView = (TornerexDragableListView)findViewById(R.id.meManageAddressListView);
		listView.initListView(refreshCallback);
		listView.hideMoreView();
		navbar = (TRoadonNavBar)findViewById(R.id.tornerex_navbar);
		navbar.setRightButtonVisible(true);
		navbar.setRightButtonIcon(R.drawable.add, R.drawable.add);
		navbar.setRightButtonText(R.string.me_add);
	}
	
	/**
	 * Pull-to-refresh reloads the list, while load-more only calls onStop on the model; initViews
	 * hides the more view.
	 */
	private TornerexDragableListView.DragableListViewCallBack refreshCallback = new TornerexDragableListView.DragableListViewCallBack() {
		
		@Override
		public void onRequestMore() {
			addressListModel.onStop();
		}
		
		@Override
		public void onRefresh() {
			addressListModel.requestItems();
		}
	};
	
	@Override
	protected void onRightButtonClicked() {
		// dataLoaded starts true, becomes false after any error and true after any result, so
		// adding is blocked only while the last response was an error.
		if(dataLoaded) {
			openAddAddress();
		}
	}
	
	private boolean dataLoaded = true;
	private ProgressDialog progressDialog;
	@Override
	public void onHandleData(int requestId) {
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		dataLoaded = true;
		switch(requestId) {
		// For 22001, an empty item list shows the no-address state and hides the list; otherwise a
		// new adapter is built from a copy of the items.
		case 22001:
			if(addressListModel.getItemsCopy().size() == 0) {
				showNoAddressState();
			} else {
				adapter = new MeManageAddressAdapter(this, addressListModel.getItemsCopy());
				listView.setAdapter(adapter);
				showContentState();
			}
			listView.refreshFinished(addressListModel.isLoading());
			break;
		// For 22004, a toast is shown and the list is requested again, and the reply comes back
		// through the 22001 case.
		case 22004:
			ToastUtil.showAppToast("删除成功");
			showLoadingState();
			addressListModel.requestItems();
			break;
		}
	}
	
	
	@Override
	public void onHandleErrMsg(int requestId, int code, String msg) {
		dataLoaded = false;
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		// The error view takes over the screen only for code 2002 and only when the request is not
		// 22004, so a failed delete leaves the list in place.
		if(code == 2002 && requestId != 22004) {
			showErrorState();
		}
		listView.refreshFinished(addressListModel.isLoading());
		super.onHandleErrMsg(requestId, code, msg);
	}
	
	private void showErrorState() {
		LoadingView loadingView = (LoadingView)findViewById(R.id.advertisementDisplayLoadingView);
		if(loadingView != null) {
			loadingView.showEmptyView(R.drawable.neterror_user, getResources().getString(R.string.neterror_refresh_and_more));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume also refreshes the list when the user comes back from the edit
		// screen.
		addressListModel.requestItems();
		showLoadingState();
	}
	
	private void showLoadingState() {
		LoadingView loadingView = (LoadingView)findViewById(R.id.advertisementDisplayLoadingView);
		if(loadingView != null) {
			loadingView.loading();
		}
	}
	
	private void showNoAddressState() {
		LoadingView loadingView = (LoadingView)findViewById(R.id.advertisementDisplayLoadingView);
		if(loadingView != null) {
			loadingView.showEmptyView(R.drawable.icon_empty_address, "暂无收货地址");
		}
		listView.setVisibility(View.GONE);
	}

	private void showContentState() {
		LoadingView loadingView = (LoadingView)findViewById(R.id.advertisementDisplayLoadingView);
		if(loadingView != null) {
			loadingView.ok();
		}
		listView.setVisibility(View.VISIBLE);
	}
	
	public void showActionWindow(final View view) {
		int x[] = new int[2];
		view.getLocationOnScreen(x);
		int screenHeight = DeviceConfig.getScreenHeight();
		int indicatorHeight = view.getHeight();
		int actionsetHeight = DeviceConfig.dpToPx(100);
		int showWidth = DeviceConfig.dpToPx(150);
		int xOffset = DeviceConfig.dpToPx(130);
		int height = 0;
		// Example: a 1920 px screen, button top at 1800, a 60 px tall button and 100 dp = 300 px
		// give 1920-1800-60 = 60 < 300, so height is 360 and the popup moves up 360 px. If the
		// button's y is less than the navbar height, height turns negative and moves the popup
		// down; this check runs second, so it wins.
		if(screenHeight - x[1] - indicatorHeight < actionsetHeight) { // bottom is not enough
			height = indicatorHeight + actionsetHeight;
		}
		if(navbar != null && x[1] < navbar.getHeight()) { // top is not enough
			height = x[1] - navbar.getHeight();
		}
		View contentView = getLayoutInflater().inflate(R.layout.fragment_me_manage_address_list_item_more, null);
		final PopupWindow window = new PopupWindow(contentView, showWidth, LayoutParams.WRAP_CONTENT, true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		// The window is focusable, takes outside touches and has a background drawable, so a touch
		// outside closes it; xOffset moves it 130 dp to the left.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.showAsDropDown(view, -xOffset, -height);
		TextView editText = (TextView)contentView.findViewById(R.id.self_shop_address_item_option_edit);
		editText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
				UserAddress address = (UserAddress)view.getTag();
				openEditAddress(address);
			}
		});
		TextView deleteText = (TextView)contentView.findViewById(R.id.self_shop_address_item_option_delete);
		deleteText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
				UserAddress address = (UserAddress)view.getTag();
				confirmDelete(address);
			}
		});
	}
	
	
	private void openEditAddress(UserAddress address) {
		Intent intent = new Intent();
		intent.setClass(this, MeManagerAddressEditActivity.class);
		Bundle bundle = new Bundle();
		// The edit screen gets the address under the "address" key; adding starts the same screen
		// with no extras.
		bundle.putSerializable("address", address);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	private void openAddAddress() {
		Intent intent = new Intent();
		intent.setClass(this, MeManagerAddressEditActivity.class);
		startActivity(intent);
	}
	
	private ModifyUserAddressModel modifyAddressModel;
	/**
	 * The positive button deletes by the address id; the negative button has no listener and just
	 * closes the dialog.
	 */
	final void confirmDelete(final UserAddress address) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.address_delete_confirm));
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteAddress(address.getId());
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
	
	private void deleteAddress(long id) {
		modifyAddressModel.deleteAddress(id);
		// The progress dialog can't be cancelled, so it stays until onHandleData or onHandleErrMsg
		// dismisses it.
		progressDialog = ProgressDialog.show(this, "", StringUtil.getStringById(R.string.process_submitting), true);
		progressDialog.setCancelable(false);
	}
	
	@Override
	protected int getRootIdForClean() {
		return 0;
	}
}
