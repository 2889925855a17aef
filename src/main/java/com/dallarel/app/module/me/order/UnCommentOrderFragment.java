package com.dallarel.app.module.me.order;

import android.os.Bundle;

/**
 * 订单列表的一页: 待评价的订单 (查询 status 3, 与 OrderListActivity 的 orderStatus 同值).
 */
public class UnCommentOrderFragment extends OrderBaseFragment {

	/** orderId 为要滚动到的订单, 0 表示从头显示 */
	public static UnCommentOrderFragment newInstance(long orderId) {
		UnCommentOrderFragment fragment = new UnCommentOrderFragment();
		Bundle args = new Bundle();
		args.putLong(orderIdKey, orderId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void loadFirstPage() {
		orderListModel.setOrderType(3);
	}
}
