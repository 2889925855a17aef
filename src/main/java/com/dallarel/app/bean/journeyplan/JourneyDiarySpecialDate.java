/*
 * Mutable holder for one special date of a journey diary; toString joins date and title with a
 * space and prints "null" for an unset field.
 */
package com.dallarel.app.bean.journeyplan;

/**
 * 行程日记中的特殊日期(节日、纪念日): 日期 yyyy-MM-dd 和标题
 */
public class JourneyDiarySpecialDate {

	private String date;
	private String title;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return date + " " + title;
	}
}
