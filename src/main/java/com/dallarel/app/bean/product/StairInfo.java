/*
 * Immutable serializable price tier, set once through the constructor; the bounds and the price
 * are doubles.
 */
package com.dallarel.app.bean.product;

import java.io.Serializable;

/**
 * 阶梯定金的一级: 从startValue到endValue份时的价格
 */
public class StairInfo implements Serializable {

	/**
	 * A fixed version id keeps serialized tiers readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private double startValue;
	private double endValue;
	private double price;

	public StairInfo(long id, double startValue, double endValue, double price) {
		this.id = id;
		this.startValue = startValue;
		this.endValue = endValue;
		this.price = price;
	}

	public double getStartValue() {
		return startValue;
	}

	public double getEndValue() {
		return endValue;
	}

	public double getPrice() {
		return price;
	}
}
