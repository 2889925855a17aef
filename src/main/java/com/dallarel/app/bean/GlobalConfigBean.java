package com.dallarel.app.bean;

import java.util.List;

/**
 * 全局配置: 限时主题, 注册提示, 运营活动, 银联支付开关, 首页左上角入口. 原文存于"GLOBAL_CONFIG_OFFLINE_KEY"
 */
public class GlobalConfigBean {

	private List<GlobalConfigBean$Theme> themeList;
	private String regToast;
	private GlobalConfigBean$Activity[] opActivity;
	private int upmpEnable;
	private GlobalConfigBean$TopLeftCorner topLeftCorner;

	public List<GlobalConfigBean$Theme> getThemeList() {
		return themeList;
	}

	public String getRegToast() {
		return regToast;
	}

	public GlobalConfigBean$Activity[] getOpActivity() {
		return opActivity;
	}

	public int getUpmpEnable() {
		return upmpEnable;
	}

	public GlobalConfigBean$TopLeftCorner getTopLeftCorner() {
		return topLeftCorner;
	}
}
