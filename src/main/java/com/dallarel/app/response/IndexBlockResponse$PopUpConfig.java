package com.dallarel.app.response;

/**
 * 首页新人弹窗: 标题, 说明和图片
 */
public class IndexBlockResponse$PopUpConfig {

	private String title;
	private String desc;
	private String picDomain;
	private String picUrl;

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
}
