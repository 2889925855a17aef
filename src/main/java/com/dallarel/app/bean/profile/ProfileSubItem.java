/*
 * Describes one entry in a profile list as a mutable bean: a long id, title and info text, two
 * pictures each split into a domain and a url string, a target link, a hint flag, two int colours
 * and a flag. Nothing combines or checks the values. Every field keeps its Java default until set.
 */
package com.dallarel.app.bean.profile;

public class ProfileSubItem {
	private long id;
	private String title;
	private String info;
	private String picDomain;
	private String picUrl;
	private String rightPicDomain;
	private String rightPicUrl;
	/**
	 * The accessors spell this property targetH5url with a lower-case u, unlike the field, and
	 * tools that derive names from accessors use that spelling.
	 */
	private String targetH5Url;
	/**
	 * The getter is isShowMsgHint() but the setter is setIsShowMsgHint, so accessor-based tools
	 * see the two under different property names.
	 */
	private boolean isShowMsgHint;
	/**
	 * Both colours are stored as plain ints with no format or range checks.
	 */
	private int titleColor;
	private int infoColor;
	private boolean isBot;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getPicDomain() {
		return picDomain;
	}
	public void setPicDomain(String picDomain) {
		this.picDomain = picDomain;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}	
	public String getRightPicDomain() {
		return rightPicDomain;
	}
	public void setRightPicDomain(String rightPicDomain) {
		this.rightPicDomain = rightPicDomain;
	}
	public String getRightPicUrl() {
		return rightPicUrl;
	}
	public void setRightPicUrl(String rightPicUrl) {
		this.rightPicUrl = rightPicUrl;
	}
	public String getTargetH5url() {
		return targetH5Url;
	}
	public void setTargetH5url(String targetH5Url) {
		this.targetH5Url = targetH5Url;
	}
	public boolean isShowMsgHint() {
		return isShowMsgHint;
	}
	public void setIsShowMsgHint(boolean isShowMsgHint) {
		this.isShowMsgHint = isShowMsgHint;
	}
	public int getTitleColor() {
		return titleColor;
	}
	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
	public int getInfoColor() {
		return infoColor;
	}
	public void setInfoColor(int infoColor) {
		this.infoColor = infoColor;
	}
	public boolean isBot() {
		return isBot;
	}
	public void setIsBot(boolean isBot) {
		this.isBot = isBot;
	}
	
	
	
}
