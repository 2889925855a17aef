/*
 * Background style bean that builds an image url from domain and path and returns its colour as
 * opaque ARGB.
 */
package com.dallarel.app.bean;

import com.dallarel.config.ApiConfig;

public class Inner_Background {

	public String bgPicDomain;  //底图
	public String bgPicUrl;
	public int bgColor;  //背景色
	public String bgPicUrl1;
	public String bgPicUrl2;
	
	public String getImageUrl() {
		return ApiConfig.makeImageUrl(bgPicDomain, bgPicUrl, "upload");
	}

	public int getBgColor(){
		// Forces full alpha: a bgColor of 0x336699 returns 0xFF336699.
		return (0xff<<24)|bgColor;
	}
}
