/*
 * Read-only splash image entry; the display time is whole seconds and is 0 when the reply omits
 * it.
 */
package com.dallarel.app.data.banner;

/**
 * 一张闪屏图: 图片域名和路径, 显示秒数
 */
public class SplashJson {

	private String picDomain;
	private String picUrl;
	private int showSeconds;

	public String getPicDomain() {
		return picDomain;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getShowSeconds() {
		return showSeconds;
	}
}
