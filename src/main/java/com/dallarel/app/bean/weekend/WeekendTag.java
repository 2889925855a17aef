/*
 * Read-only holder of one tag string, which is null when the reply omits it.
 */
package com.dallarel.app.bean.weekend;

/**
 * 周末商品的标签词
 */
public class WeekendTag {

	private String tag;

	public String getTag() {
		return tag;
	}
}
