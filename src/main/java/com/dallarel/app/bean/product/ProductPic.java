/*
 * Plain holder for a picture's URL and its domain, each kept as a separate string with a getter
 * and setter.
 */
package com.dallarel.app.bean.product;

public class ProductPic{
	
	private String picUrl;
	private String picDomain;
	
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

}
