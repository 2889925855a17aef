package com.dallarel.app.module.me.order;

/**
 * 订单列表的一页: 全部订单 (查询 status 0, 基类的默认).
 */
public class AllOrderFragment extends OrderBaseFragment {

	/** orderId 为要滚动到的订单, 0 表示从头显示 */
	public static AllOrderFragment newInstance(long orderId) {
		return withOrderId(new AllOrderFragment(), orderId);
	}
}
