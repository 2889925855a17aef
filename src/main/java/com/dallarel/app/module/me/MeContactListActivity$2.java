package com.dallarel.app.module.me;

import android.view.View;
import android.widget.PopupWindow;

import com.dallarel.app.bean.contact.Contact;

/**
 * Popup "delete" action. The row view's tag supplies the Contact for the confirm dialog.
 */
class MeContactListActivity$2 implements View.OnClickListener {
	final MeContactListActivity activity;
	final PopupWindow popupWindow;
	final View vHeight;
	MeContactListActivity$2(MeContactListActivity activity, PopupWindow popupWindow, View vHeight) {
		this.activity = activity;
		this.popupWindow = popupWindow;
		this.vHeight = vHeight;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		activity.showDeleteConfirm((Contact) vHeight.getTag());
	}
}
