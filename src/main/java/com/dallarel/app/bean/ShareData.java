/*
 * Mutable share payload of an image, a link, text, a title and a travel-circle string, filled
 * through setters before sharing; each field starts null until set.
 */
package com.dallarel.app.bean;

/**
 * 待分享的内容: 图片, 链接, 文字, 标题和旅行圈分享串
 */
public class ShareData {

	private String imageUrl;
	private String targetUrl;
	private String txt;
	private String title;
	private String zlsShare;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setZlsShare(String zlsShare) {
		this.zlsShare = zlsShare;
	}
}
