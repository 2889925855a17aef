/*
 * Read-only topic card filled from a reply. The cover comes as a separate domain and path, and the
 * view count comes as display text, not a number.
 */
package com.dallarel.app.bean.weekend;

/**
 * 周末专题: 标题, 副标题, 关注数, 封面和点开的链接
 */
public class WeekendTopic {

	private long id;
	private String title;
	private String title1;
	private String pvStr;
	private String picDomain;
	private String picUrl;
	private String targetUrl;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTitle1() {
		return title1;
	}

	public String getPvStr() {
		return pvStr;
	}

	public String getPicDomain() {
		return picDomain;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
