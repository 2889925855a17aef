package com.dallarel.app.bean;

/**
 * All fields are public and start null; each one is read directly.
 */
public class Inner_ShareObj {

	
	public String shareTxt; //分享文字
	public String shareUrl; //分享链接
	public String shareTitle; //分享标题
	public String sharePic; //分享图
}
