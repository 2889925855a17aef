package com.dallarel.app.module.me.order;

/**
 * 订单列表的一页: 待评价的订单 (查询 status 3, 与 OrderListActivity 的 orderStatus 同值).
 */
public class UnCommentOrderFragment extends OrderBaseFragment {

	/** orderId 为要滚动到的订单, 0 表示从头显示 */
	public static UnCommentOrderFragment newInstance(long orderId) {
		return withOrderId(new UnCommentOrderFragment(), orderId);
	}

	@Override
	protected void loadFirstPage() {
		orderListModel.setOrderType(3);
	}
}
