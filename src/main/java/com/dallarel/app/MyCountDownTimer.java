/*
 * Base for count-down timers with a shared date-string parser; the constructor sets zero duration
 * and zero interval.
 */
package com.dallarel.app;

import android.os.CountDownTimer;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class MyCountDownTimer<T> extends CountDownTimer {

	/**
	 * Static, so every caller on any thread shares this one formatter.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	
	/**
	 * Returns null, after printing the stack trace, for null input or a string the yyyy-MM-dd
	 * HH:mm:ss pattern cannot parse.
	 */
	public static Date parseDate(String dateString)
	{
		Date date = null;
		try {
			 date = dateFormat.parse(dateString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	
	

	protected MyCountDownTimer() {
		super(0, 0);
	}
}
