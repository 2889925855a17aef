/*
 * Read-only coupon whose amounts and dates are kept as strings, so nothing here parses, compares
 * or formats them; only color and status are numbers.
 */
package com.dallarel.app.bean;

/**
 * 优惠券: 面值(realValue为空时显示value), 左右标签, 颜色, 最低消费, 有效期和状态(2 已使用, 4 已过期)
 */
public class Coupon {

	private String title;
	private String value;
	private String realValue;
	private String leftString;
	private String rightString;
	/**
	 * Color is kept as a plain int; this class does no conversion.
	 */
	private int color;
	private String minAmountStr;
	private String effectDate;
	private String expireDate;
	/**
	 * Free text for the coupon; it has no default, so it stays null unless filled.
	 */
	private String description;
	private int status;

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	public String getRealValue() {
		return realValue;
	}

	public String getLeftString() {
		return leftString;
	}

	public String getRightString() {
		return rightString;
	}

	public int getColor() {
		return color;
	}

	public String getMinAmountStr() {
		return minAmountStr;
	}

	public String getEffectDate() {
		return effectDate;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public String getDescription() {
		return description;
	}

	public int getStatus() {
		return status;
	}
}
