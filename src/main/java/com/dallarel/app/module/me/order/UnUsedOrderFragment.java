package com.dallarel.app.module.me.order;

/**
 * 订单列表的一页: 待使用的订单 (查询 status 1, 与 OrderListActivity 的 orderStatus 同值).
 */
public class UnUsedOrderFragment extends OrderBaseFragment {

	/** orderId 为要滚动到的订单, 0 表示从头显示 */
	public static UnUsedOrderFragment newInstance(long orderId) {
		return withOrderId(new UnUsedOrderFragment(), orderId);
	}

	@Override
	protected void loadFirstPage() {
		orderListModel.setOrderType(1);
	}
}
