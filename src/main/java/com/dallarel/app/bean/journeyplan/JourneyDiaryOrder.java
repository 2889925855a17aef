/*
 * Mutable diary entry for one order, filled from sync data plus the local date it is filed under.
 * Dates stay strings in the stated formats; getDepartureDatesStr flattens the departure list, and
 * toString prints a short summary.
 */
package com.dallarel.app.bean.journeyplan;

import android.text.TextUtils;

/**
 * 行程日记中的订单: 服务器同步的订单信息, operationType说明本次同步对它的操作(1新增, 2删除, 3修改出行日期);
 * extraDate是本地表中该行对应的日期
 */
public class JourneyDiaryOrder {

	private long orderId;
	private long productId;
	private long itemId;
	private String productName;
	private String itemName;
	/** 销售模式, 1为单日可用的简单订单 */
	private int saleMode;
	/** 是否需要联系商家预约 */
	private boolean requireAppoint;
	/** 是否可以设置计划出行日期 */
	private boolean canSetPlan;
	/** 订单的出行日期 yyyy-MM-dd */
	private String[] departureDates;
	/** 用户设置的计划出行日期 yyyy-MM-dd */
	private String planDepartureDate;
	/** 有效期 yyyy-MM-dd HH:mm:ss */
	private String startDate;
	/**
	 * Same yyyy-MM-dd HH:mm:ss form as startDate; zero-padded fields run from largest to smallest,
	 * so String.compareTo orders these values correctly.
	 */
	private String expireDate;
	/**
	 * The ordering value is kept as given; this class does not sort by it.
	 */
	private int sort;
	/** 每次出行占用的天数 */
	private int dayCount;
	/**
	 * The color is a plain int, and this class does no conversion.
	 */
	private int orderColor;
	/**
	 * One code per sync pass; a value outside 1 to 3 passes through unchecked.
	 */
	private int operationType;
	/**
	 * Set only through setExtraDate; it is independent of the server date fields.
	 */
	private String extraDate;

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getSaleMode() {
		return saleMode;
	}

	public void setSaleMode(int saleMode) {
		this.saleMode = saleMode;
	}

	public boolean isRequireAppoint() {
		return requireAppoint;
	}

	public void setRequireAppoint(boolean requireAppoint) {
		this.requireAppoint = requireAppoint;
	}

	public boolean isCanSetPlan() {
		return canSetPlan;
	}

	public void setCanSetPlan(boolean canSetPlan) {
		this.canSetPlan = canSetPlan;
	}

	public String[] getDepartureDates() {
		return departureDates;
	}

	public void setDepartureDates(String[] departureDates) {
		this.departureDates = departureDates;
	}

	/** 出行日期以逗号连接, 没有时为"" */
	public String getDepartureDatesStr() {
		// A two-date array joins as "first,second" with no spaces; a null array and an empty array
		// both give "".
		return departureDates == null ? "" : TextUtils.join(",", departureDates);
	}

	public String getPlanDepartureDate() {
		return planDepartureDate;
	}

	/**
	 * The user's choice is stored as given; nothing here checks it against departureDates or the
	 * validity window.
	 */
	public void setPlanDepartureDate(String planDepartureDate) {
		this.planDepartureDate = planDepartureDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getDayCount() {
		return dayCount;
	}

	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}

	public int getOrderColor() {
		return orderColor;
	}

	public void setOrderColor(int orderColor) {
		this.orderColor = orderColor;
	}

	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public String getExtraDate() {
		return extraDate;
	}

	public void setExtraDate(String extraDate) {
		this.extraDate = extraDate;
	}

	@Override
	public String toString() {
		// Only four fields appear: no ids other than orderId, and no dates other than
		// planDepartureDate and extraDate.
		return "JourneyDiaryOrder [orderId=" + orderId + ", productName=" + productName + ", planDepartureDate="
				+ planDepartureDate + ", extraDate=" + extraDate + "]";
	}
}
