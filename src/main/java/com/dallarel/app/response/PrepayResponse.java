/*
 * Prepay reply with two read-only fields: hasSlave reads false and data reads null when they are
 * not filled.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.order.PrepayData;

/**
 * 预下单回复: data 为交给支付渠道的参数, hasSlave 表示订单带有子订单.
 */
public class PrepayResponse {

	private boolean hasSlave;
	private PrepayData data;

	public boolean isHasSlave() {
		return hasSlave;
	}

	public PrepayData getData() {
		return data;
	}
}
