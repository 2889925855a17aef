package com.dallarel.app.module.me;

import android.content.DialogInterface;

class CalendarDialog$3 implements DialogInterface.OnDismissListener
{
	final CalendarDialog dialog;
	CalendarDialog$3(CalendarDialog dialog0)
	{
		dialog = dialog0;
	}
	/**
	 * Runs on every dismissal; does nothing when no listener is set.
	 */
	public void onDismiss(DialogInterface dialog1)
	{
		if (dialog.listener != null)
			dialog.listener.onDismiss();
	}
}
