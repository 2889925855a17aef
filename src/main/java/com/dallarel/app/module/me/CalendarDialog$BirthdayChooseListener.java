package com.dallarel.app.module.me;

import java.util.Calendar;

/**
 * Callbacks from CalendarDialog. onDismiss is reported separately from the two button callbacks.
 */
public interface CalendarDialog$BirthdayChooseListener
{
	public abstract void onCancel();
	public abstract void onBirthdaySelected(Calendar calendar);
	public abstract void onDismiss();
}
