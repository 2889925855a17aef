/*
 * Holds accumulated-purchase coupon data: four amount strings (amoutTotal, amoutDiff, couponVal,
 * totalCouponVal), an introduce text array, and two nested holders. endTime carries a date string
 * plus two timezone fields. Jump carries a target H5 URL and a title. Access is through plain
 * getters and setters with no checks.
 */
package com.dallarel.app.bean.order;

/**
 * 已买累计使用优惠
 * 
 */
public class OrderCumCoupon {
	private String amoutTotal;
	private String amoutDiff;
	private String couponVal;
	private String totalCouponVal;
	private endTime endTime;
	private String[] introduce;
	private Jump jump;

	public void setAmoutTotal(String amoutTotal) {
		this.amoutTotal = amoutTotal;
	}

	public String getAmoutTotal() {
		return amoutTotal;
	}

	public void setAmoutDiff(String amoutDiff) {
		this.amoutDiff = amoutDiff;
	}

	public String getAmoutDiff() {
		return amoutDiff;
	}

	public void setCouponVal(String couponVal) {
		this.couponVal = couponVal;
	}

	public String getCouponVal() {
		return couponVal;
	}

	public void setTotalCouponVal(String totalCouponVal) {
		this.totalCouponVal = totalCouponVal;
	}

	public String getTotalCouponVal() {
		return totalCouponVal;
	}

	public void setEndTime(endTime endTime) {
		this.endTime = endTime;
	}

	public endTime getEndTime() {
		return endTime;
	}

	public void setIntroduce(String[] introduce) {
		this.introduce = introduce;
	}

	/**
	 * Returns the stored array itself, so edits a caller makes to it change this object.
	 */
	public String[] getIntroduce() {
		return introduce;
	}

	public void setJump(Jump jump) {
		this.jump = jump;
	}

	public Jump getJump() {
		return jump;
	}

	/**
	 * This is a non-static inner class, so creating one needs an enclosing OrderCumCoupon, as in
	 * outer.new endTime().
	 */
	public class endTime {
		public String date;
		public String timezone_type;
		public String timezone;
	}

	/**
	 * 已买累计使用优惠跳转
	 * 
	 */
	public class Jump {
		public String targetH5Url;
		public String targetTitle;
	}
}
