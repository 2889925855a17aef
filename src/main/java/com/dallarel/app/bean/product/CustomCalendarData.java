/*
 * Mutable holder for one calendar entry: short and full date strings, a weekday string, a
 * month-title flag with its title text and position, and a Calendar.
 */
package com.dallarel.app.bean.product;

import java.util.Calendar;

public class CustomCalendarData {
	private String dateStrSimple;
	private String dateStrAll;
	private String weekDayStr;
	/**
	 * Defaults to false, so an entry is a plain date unless setIsMonthTitle(true) is called.
	 */
	private boolean isMonthTitle = false;
	private String monthTitle;
	private int MonthTitlePos;
	private Calendar cal;
	public String getDateStrSimple() {
		return dateStrSimple;
	}

	public void setDateStrSimple(String dateStrSimple) {
		this.dateStrSimple = dateStrSimple;
	}

	public String getDateStrAll() {
		return dateStrAll;
	}

	public void setDateStrAll(String dateStrAll) {
		this.dateStrAll = dateStrAll;
	}

	public boolean isMonthTitle() {
		return isMonthTitle;
	}

	public void setIsMonthTitle(boolean isMonthTitle) {
		this.isMonthTitle = isMonthTitle;
	}

	public String getMonthTitle() {
		return monthTitle;
	}

	public void setMonthTitle(String monthTitle) {
		this.monthTitle = monthTitle;
	}

	public int getMonthTitlePos() {
		return MonthTitlePos;
	}

	public void setMonthTitlePos(int monthTitlePos) {
		MonthTitlePos = monthTitlePos;
	}

	public String getWeekDayStr() {
		return weekDayStr;
	}

	public void setWeekDayStr(String weekDayStr) {
		this.weekDayStr = weekDayStr;
	}

	public Calendar getCal() {
		return cal;
	}

	/**
	 * Keeps the caller's Calendar reference, so later changes to that object show through getCal.
	 */
	public void setCal(Calendar cal) {
		this.cal = cal;
	}

}
