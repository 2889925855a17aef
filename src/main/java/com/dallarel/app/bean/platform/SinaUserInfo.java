/*
 * Plain holder of three public String fields with no behavior.
 */
package com.dallarel.app.bean.platform;

/**
 * 来自新浪的用户信息
 * 
 */
public class SinaUserInfo {
	public String screen_name;
	public String profile_image_url;
	public String avatar_large;
}
