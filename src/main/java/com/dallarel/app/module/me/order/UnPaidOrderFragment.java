package com.dallarel.app.module.me.order;

/**
 * 订单列表的一页: 待付款的订单 (查询 status 2, 与 OrderListActivity 的 orderStatus 同值).
 */
public class UnPaidOrderFragment extends OrderBaseFragment {

	/** orderId 为要滚动到的订单, 0 表示从头显示 */
	public static UnPaidOrderFragment newInstance(long orderId) {
		return withOrderId(new UnPaidOrderFragment(), orderId);
	}

	@Override
	protected void loadFirstPage() {
		orderListModel.setOrderType(2);
	}
}
