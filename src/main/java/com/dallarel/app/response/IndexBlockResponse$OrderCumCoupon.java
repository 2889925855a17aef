package com.dallarel.app.response;

import com.dallarel.app.bean.order.OrderCumCoupon;

/**
 * 首页上的订单满额券, 比订单页的多一个图标
 */
public class IndexBlockResponse$OrderCumCoupon extends OrderCumCoupon {

	private String iconDomain;
	private String iconUrl;

	public String getIconDomain() {
		return iconDomain;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
