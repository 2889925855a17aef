package com.dallarel.app.module.me;

import android.content.DialogInterface;

import com.dallarel.app.bean.contact.Contact;

/**
 * Positive button of the delete confirmation; it deletes the Contact captured when the dialog was
 * built.
 */
class MeContactListActivity$3 implements DialogInterface.OnClickListener {
	final MeContactListActivity activity;
	final Contact contact;
	MeContactListActivity$3(MeContactListActivity activity, Contact contact) {
		this.activity = activity;
		this.contact = contact;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteContact(contact);
	}
}
