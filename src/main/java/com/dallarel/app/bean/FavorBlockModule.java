/*
 * Plain bean for one recent-module entry that IndexBlockModule keeps in recentModules. It holds a
 * title, an image split into domain and path, and a target type stored as a string.
 */
package com.dallarel.app.bean;

public class FavorBlockModule {

	private String title;
	private String picDomain;
	private String picUrl;
	private String targetType;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getTargetType() {
		return targetType;
	}
	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}
	
	
}
