/*
 * Read-only global configuration tree: a root holding time-limited themes, each with its UI
 * elements, plus operations activities and a top-left entry. The nested types only carry data;
 * checking a theme's time window or applying its colors is left to callers.
 */
package com.dallarel.app.bean;

import java.util.List;

/**
 * 全局配置: 限时主题, 注册提示, 运营活动, 银联支付开关, 首页左上角入口. 原文存于"GLOBAL_CONFIG_OFFLINE_KEY"
 */
public class GlobalConfigBean {

	private List<Theme> themeList;
	private String regToast;
	private Activity[] opActivity;
	/**
	 * Flag kept as a raw int; no value of it is interpreted here.
	 */
	private int upmpEnable;
	private TopLeftCorner topLeftCorner;

	public List<Theme> getThemeList() {
		return themeList;
	}

	public String getRegToast() {
		return regToast;
	}

	public Activity[] getOpActivity() {
		return opActivity;
	}

	public int getUpmpEnable() {
		return upmpEnable;
	}

	public TopLeftCorner getTopLeftCorner() {
		return topLeftCorner;
	}

	/**
	 * 运营活动: 标题和点击后打开的网页
	 */
	public static class Activity {

		/**
		 * Unlike the other nested types, Activity exposes public mutable fields and has no
		 * getters.
		 */
		public String title;
		public String targetUrl;
	}

	/**
	 * 限时主题: 起止时间("yyyy-MM-dd HH:mm:ss"), 图片域名和各界面元素
	 */
	public static class Theme {

		/**
		 * Times stay strings; testing them against the current time means parsing them with the
		 * stated pattern first.
		 */
		private String startTime;
		private String endTime;
		private String domain;
		private List<ThemeElement> uiList;

		public String getStartTime() {
			return startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getDomain() {
			return domain;
		}

		public List<ThemeElement> getUiList() {
			return uiList;
		}
	}

	/**
	 * 主题中的一个界面元素, elementValue为元素编号("1"到"12"), 颜色为ARGB
	 */
	public static class ThemeElement {

		private String elementValue;
		private String title;
		private String iconNormal;
		private String iconSelected;
		private String backgroundImage;
		/**
		 * A long holds an opaque ARGB such as 0xFF336699 as the positive value 4281558681, which
		 * is above Integer.MAX_VALUE; casting to int keeps the same 32 bits for Android color
		 * APIs.
		 */
		private long backgroundColor;
		private long titleNormalColor;
		private long titleSelectedColor;

		public String getElementValue() {
			return elementValue;
		}

		public String getTitle() {
			return title;
		}

		public String getIconNormal() {
			return iconNormal;
		}

		public String getIconSelected() {
			return iconSelected;
		}

		public String getBackgroundImage() {
			return backgroundImage;
		}

		public long getBackgroundColor() {
			return backgroundColor;
		}

		public long getTitleNormalColor() {
			return titleNormalColor;
		}

		public long getTitleSelectedColor() {
			return titleSelectedColor;
		}
	}

	/**
	 * 首页左上角的入口: 点击后打开的网页
	 */
	public static class TopLeftCorner {

		private String url;

		public String getUrl() {
			return url;
		}
	}
}
