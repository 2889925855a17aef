/*
 * Read-only about-page block; the icon comes as a separate domain and path, and a missing line
 * list reads as an empty array.
 */
package com.dallarel.app.bean.setting;

/**
 * 关于页的一块: 标题, 图标和若干行内容.
 */
public class AboutBean {

	private String name;
	private String iconDomain;
	private String iconUrl;
	private String[] list;

	public String getName() {
		return name;
	}

	public String getIconDomain() {
		return iconDomain;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	/** 没有内容时为空数组 */
	public String[] getList() {
		return list == null ? new String[0] : list;
	}
}
