package com.dallarel.app.bean;

/**
 * 首页左上角的入口: 点击后打开的网页
 */
public class GlobalConfigBean$TopLeftCorner {

	private String url;

	public String getUrl() {
		return url;
	}
}
