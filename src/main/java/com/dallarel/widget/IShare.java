/*
 * Declares one method taking share text, image URL, type, source page and an id.
 */
package com.dallarel.widget;

public interface IShare {

	/**
	 * 
	 * @param source 当前share来自的页面
	 */
	public void jumpToShare(String title, String description, String content,
			String imgUrl, String weiboContent, int shareType,
			String source, long pid);

}
