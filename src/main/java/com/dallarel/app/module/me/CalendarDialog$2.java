package com.dallarel.app.module.me;

import android.content.DialogInterface;

class CalendarDialog$2 implements DialogInterface.OnClickListener 
{
	final CalendarDialog dialog;
	CalendarDialog$2(CalendarDialog dialog0)
	{
		dialog = dialog0;
	}
	/**
	 * Confirm button: hands the dialog's calendar object to the listener, if one is set.
	 */
	public void onClick(DialogInterface dialog1, int which)
	{
		if (dialog.listener != null)
			dialog.listener.onBirthdaySelected(dialog.calendar);
	}
}
