package com.dallarel.app.bean;

/**
 * 运营活动: 标题和点击后打开的网页
 */
public class GlobalConfigBean$Activity {

	public String title;
	public String targetUrl;
}
