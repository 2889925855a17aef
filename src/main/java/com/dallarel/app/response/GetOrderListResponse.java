/*
 * Read-only fields filled from the reply: a page of orders, plus remain, which stays 0, and
 * orderCumCoupon, which stays null, when not filled.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.order.Order;
import com.dallarel.app.bean.order.OrderCumCoupon;

/**
 * 订单列表: 一页订单, 付款剩余时间 remain(毫秒, 付款页用), 以及可选的已买累计优惠 orderCumCoupon.
 */
public class GetOrderListResponse extends BaseListResponse<Order> {

	private long remain;
	private OrderCumCoupon orderCumCoupon;

	public long getRemain() {
		return remain;
	}

	public OrderCumCoupon getOrderCumCoupon() {
		return orderCumCoupon;
	}
}
