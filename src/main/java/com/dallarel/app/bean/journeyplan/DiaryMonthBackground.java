/*
 * Mutable background for one month of the travel diary: a color plus a picture address.
 */
package com.dallarel.app.bean.journeyplan;

/**
 * 行程日记某个月份(monthIndex 1-12)的背景: 颜色和图片
 */
public class DiaryMonthBackground {

	private int color;
	private String picUrl;
	private int monthIndex;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getMonthIndex() {
		return monthIndex;
	}

	public void setMonthIndex(int monthIndex) {
		this.monthIndex = monthIndex;
	}

	@Override
	public String toString() {
		// Shows only the month and the picture, such as "3 " followed by the address; the color is
		// left out.
		return monthIndex + " " + picUrl;
	}
}
