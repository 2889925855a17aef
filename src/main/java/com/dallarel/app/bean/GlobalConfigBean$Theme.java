package com.dallarel.app.bean;

import java.util.List;

/**
 * 限时主题: 起止时间("yyyy-MM-dd HH:mm:ss"), 图片域名和各界面元素
 */
public class GlobalConfigBean$Theme {

	private String startTime;
	private String endTime;
	private String domain;
	private List<GlobalConfigBean$ThemeElement> uiList;

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getDomain() {
		return domain;
	}

	public List<GlobalConfigBean$ThemeElement> getUiList() {
		return uiList;
	}
}
