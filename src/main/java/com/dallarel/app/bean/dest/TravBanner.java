/*
 * Read-only banner: a picture and a type code with several target fields; the class keeps all of
 * them and checks none against the type.
 */
package com.dallarel.app.bean.dest;

/**
 * 横幅: 图片, 点击后的动作类型和目标(id, 链接, 标题)
 */
public class TravBanner {

	private long id;
	/**
	 * Action type code; the caller decides which target field it relies on.
	 */
	private int type;
	private String picDomain;
	private String picUrl;
	private long targetId;
	private String targetUrl;
	private String targetH5Url;
	private String targetTitle;

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getPicDomain() {
		return picDomain;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public long getTargetId() {
		return targetId;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getTargetH5Url() {
		return targetH5Url;
	}

	public String getTargetTitle() {
		return targetTitle;
	}
}
