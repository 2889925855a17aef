package com.dallarel.app.module.me;

import android.view.View;
import android.widget.PopupWindow;

import com.dallarel.app.bean.contact.Contact;

/**
 * Popup "modify" action. The vHeight field is the row view whose tag holds the Contact.
 */
class MeContactListActivity$1 implements View.OnClickListener {
	final MeContactListActivity activity;
	final PopupWindow popupWindow;
	final View vHeight;
	MeContactListActivity$1(MeContactListActivity activity, PopupWindow popupWindow, View vHeight) {
		this.activity = activity;
		this.popupWindow = popupWindow;
		this.vHeight = vHeight;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		// The popup is dismissed before the editor opens.
		activity.openEditContact((Contact) vHeight.getTag());
	}
}
