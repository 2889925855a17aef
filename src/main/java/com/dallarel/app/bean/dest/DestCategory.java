/*
 * Read-only destination category entry: names, a picture split into domain and path, and the page
 * it opens together with that page's title.
 */
package com.dallarel.app.bean.dest;

/**
 * 目的地下的分类入口: 名称, 标题, 图片和点开的网页
 */
public class DestCategory {

	private long id;
	private String name;
	private String title;
	private String picDomain;
	private String picUrl;
	private String targetH5Url;
	private String targetTitle;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getPicDomain() {
		return picDomain;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getTargetH5Url() {
		return targetH5Url;
	}

	public String getTargetTitle() {
		return targetTitle;
	}
}
