/*
 * Mutable travel-diary background for a date span: a color plus a picture address; the class does
 * not check that the span is in order.
 */
package com.dallarel.app.bean.journeyplan;

/**
 * 行程日记在一段日期内(startDate至endDate, yyyy-MM-dd)的背景: 颜色和图片
 */
public class JourneyDiaryBackground {

	private int color;
	private String picUrl;
	/**
	 * yyyy-MM-dd strings sort in date order, so String.compareTo can test whether a day falls
	 * within the span without parsing.
	 */
	private String startDate;
	private String endDate;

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

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	@Override
	public String toString() {
		return startDate + "~" + endDate + " " + picUrl;
	}
}
