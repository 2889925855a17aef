/*
 * Read-only order list entry filled from a reply. A parent order nests its child orders as Order
 * objects, and getSlaveList guards against a missing list.
 */
package com.dallarel.app.bean.order;

/**
 * 订单列表中的一笔订单. actionCode 为 1 时状态按钮可点(orderStatus 3 去付款, 9 去评价);
 * hasSlave 的订单在 slaveList 中列出它的子订单.
 */
public class Order {

	private long orderId;
	private long productId;
	private String productName;
	private float totalPrice;
	private boolean showPrice;
	private int orderStatus;
	private String orderStatusName;
	private int actionCode;
	private String orderDate;
	private String orderDateString;
	private String orderTag;
	private boolean hasSlave;
	/**
	 * Child orders, each with the same fields as a parent order.
	 */
	private Order[] slaveList;

	public long getOrderId() {
		return orderId;
	}

	public long getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public boolean isShowPrice() {
		return showPrice;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public String getOrderStatusName() {
		return orderStatusName;
	}

	public int getActionCode() {
		return actionCode;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getOrderDateString() {
		return orderDateString;
	}

	public String getOrderTag() {
		return orderTag;
	}

	public boolean isHasSlave() {
		return hasSlave;
	}

	/** 没有子订单时为空数组 */
	public Order[] getSlaveList() {
		// Returns a new empty array when the list is absent, so callers can loop without a null
		// check; a present array is returned as is, so changes to it reach this order.
		return slaveList == null ? new Order[0] : slaveList;
	}
}
