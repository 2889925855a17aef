/*
 * Plain bean for one purchasable package: its id and name, stock figures, usage window, three
 * prices, buy-button text and status, and a time label. It is not parcelable and only exposes
 * getters and setters.
 */
package com.dallarel.app.bean.product;

public class ProductItemPackage {
	
	private int itemId;
	private String itemName;
	/**
	 * Both stock figures are Strings rather than numbers, so callers must parse them before doing
	 * any arithmetic or comparison.
	 */
	private String itemStockNum;//总库存
	private String itemRemainStockNum;//剩余库存
	
	private String useStartTime;//使用开始时间
	private String useEndTime;//使用结束时间
	
	/**
	 * The prices are floats, so sums and equality checks can carry floating-point rounding.
	 */
	private float priceFloor;//单人价格
	private float originPriceFloor;//原价
	private float childPriceFloor;//儿童价
	
	private String buyBtnTxt;//购买按钮文案
	/**
	 * The status is a bare int with no constants defined here.
	 */
	private int buyBtnStatus;//购买按钮状态
	
	private String timeStr;//时间说明
	private String timeTitle;//时间名称
	
	
	
	/**
	 * The time label accessors come first. Every other accessor just reads or writes its matching
	 * field.
	 */
	public String getTimeStr() {
		return timeStr;
	}
	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}
	public String getTimeTitle() {
		return timeTitle;
	}
	public void setTimeTitle(String timeTitle) {
		this.timeTitle = timeTitle;
	}
	public int getItemId() {
		return itemId;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getItemStockNum() {
		return itemStockNum;
	}
	public void setItemStockNum(String itemStockNum) {
		this.itemStockNum = itemStockNum;
	}
	public String getItemRemainStockNum() {
		return itemRemainStockNum;
	}
	public void setItemRemainStockNum(String itemRemainStockNum) {
		this.itemRemainStockNum = itemRemainStockNum;
	}
	public String getUseStartTime() {
		return useStartTime;
	}
	public void setUseStartTime(String useStartTime) {
		this.useStartTime = useStartTime;
	}
	public String getUseEndTime() {
		return useEndTime;
	}
	public void setUseEndTime(String useEndTime) {
		this.useEndTime = useEndTime;
	}
	public float getPriceFloor() {
		return priceFloor;
	}
	public void setPriceFloor(float priceFloor) {
		this.priceFloor = priceFloor;
	}
	public String getBuyBtnTxt() {
		return buyBtnTxt;
	}
	public void setBuyBtnTxt(String buyBtnTxt) {
		this.buyBtnTxt = buyBtnTxt;
	}
	public int getBuyBtnStatus() {
		return buyBtnStatus;
	}
	public void setBuyBtnStatus(int buyBtnStatus) {
		this.buyBtnStatus = buyBtnStatus;
	}
	public float getOriginPriceFloor() {
		return originPriceFloor;
	}
	public void setOriginPriceFloor(float originPriceFloor) {
		this.originPriceFloor = originPriceFloor;
	}
	public float getChildPriceFloor() {
		return childPriceFloor;
	}
	public void setChildPriceFloor(float childPriceFloor) {
		this.childPriceFloor = childPriceFloor;
	}

}
