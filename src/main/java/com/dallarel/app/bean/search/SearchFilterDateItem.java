/*
 * Read-only departure-date filter entry; the tab label replaces the catch-all name with the
 * departure-time label.
 */
package com.dallarel.app.bean.search;

/**
 * 出发时间过滤项: 名称和它代表的日期区间 (yyyy-MM-dd)
 */
public class SearchFilterDateItem {

	private String name;
	private String startDate;
	private String endDate;

	public String getName() {
		return name;
	}

	/**
	 * Tab上显示的文字: "全部" 显示为 "出发时间"
	 */
	public String getDepartTimeShowKey() {
		// Calling equals on the constant first means a null name returns null instead of throwing.
		return "全部".equals(name) ? "出发时间" : name;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}
}
