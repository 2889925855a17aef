/*
 * Read-only list entry; type tells whether the product or the topic holds the content to show.
 */
package com.dallarel.app.bean.weekend;

import com.dallarel.app.bean.product.WeekendProduct;

/**
 * 周末去哪玩列表的一条: type 1, 3 为商品, 2 为专题
 */
public class WeekendData {

	private int type;
	private WeekendProduct product;
	private WeekendTopic topic;

	public int getType() {
		return type;
	}

	public WeekendProduct getProduct() {
		return product;
	}

	public WeekendTopic getTopic() {
		return topic;
	}
}
