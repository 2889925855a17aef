/*
 * Adapts the calendar dialog's Calendar callback to a plain year, month and day call, with empty
 * handlers for cancel and dismiss.
 */
package com.dallarel.app.module.me;

import java.util.Calendar;

/**
 * 以年, 月(1-12), 日接收 CalendarDialog 选定的出生日期; 取消和关闭不需要处理.
 */
public interface OnBirthdayChooseListener extends CalendarDialog.BirthdayChooseListener {

	void birthdayChoose(long year, long month, long day);

	@Override
	default void onBirthdaySelected(Calendar calendar) {
		// Calendar.MONTH counts from 0, so March arrives as 2 and is passed on as 3.
		birthdayChoose(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}

	@Override
	default void onCancel() {
	}

	@Override
	default void onDismiss() {
	}
}
