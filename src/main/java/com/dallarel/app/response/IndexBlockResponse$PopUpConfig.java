package com.dallarel.app.response;

/**
 * 首页新人弹窗: 标题, 说明, 图片和点击后打开的网页
 */
public class IndexBlockResponse$PopUpConfig {

	private String title;
	private String desc;
	private String picDomain;
	private String picUrl;
	private String targetH5Url;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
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
}
