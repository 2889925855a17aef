/*
 * Order or product that can be shared; read-only except for its type.
 */
package com.dallarel.app.bean.community;

/**
 * 可晒的订单或商品: type 0 是订单(有订单号和下单时间), 其它是商品
 */
public class CommunityOrderItem {

	/**
	 * Only type has a setter, so whether this counts as an order or a product is the one thing
	 * callers can change.
	 */
	private int type;
	private long orderId;
	private long productId;
	private String productName;
	/** yyyy-MM-dd HH:mm */
	private String orderDate;
	private String shareItemProductTypeKey;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getOrderId() {
		return orderId;
	}

	public long getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getShareItemProductTypeKey() {
		return shareItemProductTypeKey;
	}
}
