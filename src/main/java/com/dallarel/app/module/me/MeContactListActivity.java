/*
 * Shows the account's contacts in a refreshable list with add, edit and delete.
 * GetContactListModel loads the list. A 19001 reply fills the list or shows the empty view, a
 * 19006 reply reloads it, and failures arrive in onHandleErrMsg. showActionWindow opens a popup
 * anchored to a row view, and the popup's listeners read the Contact from that view's tag. Add and
 * edit both open MeContactEditActivity with editRequestCode, and an OK result reloads the list.
 * Deletion passes through a confirm dialog and then ModifyContactModel.
 */
package com.dallarel.app.module.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.contact.Contact;
import com.dallarel.app.model.contact.GetContactListModel;
import com.dallarel.app.model.contact.ModifyContactModel;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.config.AccountConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.util.device.DeviceConfig;

/**
 * 联系人列表
 * 
 */
public class MeContactListActivity extends AndroidDallarelActivity 
	implements
		PopupMenu.OnMenuItemClickListener,
		TornerexDragableListView.DragableListViewCallBack{

    /**
     * Shared by add and edit; only a RESULT_OK reply with this code reloads the list.
     */
    public static int editRequestCode = 100;

	private TornerexDragableListView contactListView;
	private MeContactListAdapter adapter;
	private GetContactListModel contactListModel;
	private ModifyContactModel modifyContactModel;

	/** 最近一次请求是否成功，出错时为false **/
	private boolean isIdle = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_contactlist);
		contactListView = (TornerexDragableListView)findViewById(R.id.lv_contact);
		long accountId = AccountConfig.getAccountIdAsLong();
		navbar = (TRoadonNavBar) findViewById(R.id.navbar);
		navbar.setRightButtonVisible(true);
		navbar.setRightButtonIcon(R.drawable.tripoff_navbar_addcontact, R.drawable.tripoff_navbar_addcontact);
		navbar.setRightButtonText(R.string.me_add);
		contactListModel = new GetContactListModel(reqHandler, accountId);
		// The request is sent before the list is set up; the loading view covers the list until a
		// reply arrives.
		contactListModel.requestItems();
		contactListView.initListView(this);
		contactListView.hideMoreView();
		showLoading();
	}
	
	@Override
	protected void onRightButtonClicked() {
		// After a failed request the add button does nothing until a later reply succeeds.
		if (isIdle) {
			openAddContact();
		}
	}

	@Override
	public void onHandleData(int what) {
		isIdle = true;
		switch (what) {
		case 19001:
			Contact[] contacts = contactListModel.getResponse().getList();
			// The adapter is null if the very first load is empty; otherwise it is cleared so rows
			// that were removed disappear.
			if(contacts.length == 0){
				showNoContacts();
				if (adapter != null) {
					adapter.setContacts(contacts);
				}
				contactListView.refreshFinished(contactListModel.isLoading());
			} else {
				updateContactList();
			}
			break;

		case 19006:
			contactListModel.requestItems();
			break;
		}
		super.onHandleData(what);
	}

	@Override
	public void onHandleErrMsg(int what, int error, String message) {
		isIdle = false;
		// Only error 2002 switches the loading view to its empty state; the base class handles the
		// message in every case.
		if(error == 2002){
			showEmptyState();
		}
		contactListView.refreshFinished(contactListModel.isLoading());
		super.onHandleErrMsg(what, error, message);
	}
	

	private void showEmptyState() {
		LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
		if(loadingView != null){
			loadingView.showEmptyView(R.drawable.useraccount_icon_empty, getResources().getString(R.string.tips_no_list));
		}
	}

	/**
	 * 页面跳转返回时刷新列表页
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Re-requests the list after a successful add or edit.
		if(resultCode==RESULT_OK && requestCode == editRequestCode)
			reloadContacts();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void reloadContacts() {
		contactListModel.requestItems();
		showLoading();
	}

	private void showLoading() {
		LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
		if(loadingView != null){
			loadingView.loading();
		}
	}

	private void showNoContacts() {
		LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
		if(loadingView != null) {
			loadingView.showEmptyView(R.drawable.me_myfavorlist_products_empty,
					getResources().getString(R.string.no_contact));
		}
	}

	private void showContacts() {
		LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
		if(loadingView != null) {
			loadingView.ok();
		}
		contactListView.setVisibility(View.VISIBLE);
	}

	private void updateContactList() {
		showContacts();
		// The adapter is created once and reused; later loads only swap its data, and isLoading
		// decides whether it offers more.
		if(null == adapter) {
		    adapter = new MeContactListAdapter(this,
	                contactListModel.getResponse().getList());
			adapter.setContactListModel(contactListModel);
	        contactListView.setAdapter(adapter);
		} else {
			adapter.setContacts(contactListModel.getResponse().getList());
		}
		if (contactListModel.isLoading()){
			adapter.notifyMayHaveMoreData();
		} else {
			adapter.notifyNoMoreData();
		}

		contactListView.refreshFinished(contactListModel.isLoading());
	}
	
	public void showActionWindow(View v) {
		int[] position = new int[2];
		v.getLocationOnScreen(position);
		int scHeight = DeviceConfig.getScreenHeight();
		int vHeight = v.getHeight();
		/** PopupWindow 自身高度 */
		int pWHeight = DeviceConfig.dpToPx(100);
		int pWWidth = DeviceConfig.dpToPx(150);
		int pWXOffset = DeviceConfig.dpToPx(130);
		int pWYOffset = 0;

		/** v 到屏幕底部距离 < pWHeight */
		if (scHeight - position[1] - vHeight < pWHeight) {
			pWYOffset = pWHeight + vHeight;
		}

		/** v被导航栏遮挡时 */
		if (navbar != null && position[1] < navbar.getHeight()) {
			pWYOffset = position[1] - navbar.getHeight();
		}
		LayoutInflater inflater = getLayoutInflater();
		View contentView = inflater.inflate(R.layout.include_popupwindow_contact, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
                pWWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// Setting a background drawable is what lets the outside-touch setting dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(v, -pWXOffset, -pWYOffset);
		/** 修改 */
		TextView modifyText = (TextView) contentView.findViewById(R.id.tv_popup_contact_modify);
		modifyText.setOnClickListener(new EditContactClickListener(this, popupWindow, v));
		/** 删除 */
		TextView deleteText = (TextView) contentView.findViewById(R.id.tv_popup_contact_delete);
		deleteText.setOnClickListener(new DeleteContactClickListener(this, popupWindow, v));
	}

	public void showDeleteConfirm(final Contact contact) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.tips_confirm_delete));
		builder.setPositiveButton("确定", new DeleteConfirmClickListener(this, contact));
		builder.setNegativeButton("取消", null);
		builder.show();
	}
	
	final void openEditContact(Contact contact) {
		Intent intent = new Intent(this, MeContactEditActivity.class);
		intent.putExtra(MeContactEditActivity.EXTRA_CONTACT, contact);
		startActivityForResult(intent, editRequestCode);
	}

	/**
	 * Adding reuses the edit screen, passing a null contact.
	 */
	private void openAddContact() {
		openEditContact(null);
	}

	final void deleteContact(Contact contact) {
		// The model is created on the first delete and reused afterwards.
		if(modifyContactModel == null){
			modifyContactModel = new ModifyContactModel(reqHandler);
		}
		modifyContactModel.deleteContact(contact.getContactId());
	}
	
	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	@Override
	public void onRefresh() {
		contactListModel.requestItems();
	}

	@Override
	public void onRequestMore() {
		contactListModel.onStop();
	}

	/**
	 * Popup "modify" action. rowView is the row view whose tag holds the Contact.
	 */
	static class EditContactClickListener implements View.OnClickListener {
		final MeContactListActivity activity;
		final PopupWindow popupWindow;
		final View rowView;
		EditContactClickListener(MeContactListActivity activity, PopupWindow popupWindow, View rowView) {
			this.activity = activity;
			this.popupWindow = popupWindow;
			this.rowView = rowView;
		}

		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			activity.openEditContact((Contact) rowView.getTag());
		}
	}

	static class DeleteContactClickListener implements View.OnClickListener {
		final MeContactListActivity activity;
		final PopupWindow popupWindow;
		final View rowView;
		DeleteContactClickListener(MeContactListActivity activity, PopupWindow popupWindow, View rowView) {
			this.activity = activity;
			this.popupWindow = popupWindow;
			this.rowView = rowView;
		}

		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			activity.showDeleteConfirm((Contact) rowView.getTag());
		}
	}

	/**
	 * Runs only for the positive button; the negative button has no listener and just closes the
	 * dialog.
	 */
	static class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
		final MeContactListActivity activity;
		final Contact contact;
		DeleteConfirmClickListener(MeContactListActivity activity, Contact contact) {
			this.activity = activity;
			this.contact = contact;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.deleteContact(contact);
		}
	}
}
