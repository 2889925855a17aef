/*
 * Read-only flash-sale details filled from a reply. start and end stay strings, so a caller that
 * compares times must parse them first. The sale price, stock and promotion text are kept apart
 * from the product's own values.
 */
package com.dallarel.app.bean.product;

/**
 * 秒杀信息: 展示, 开始和结束时间("yyyy-MM-dd HH:mm:ss"), 秒杀价和份数
 */
public class SecKillInfoBean {

	private String display;
	private String start;
	private String end;
	private float salePrice;
	private int stockNum;
	private String promotionStr;
	private boolean forceDisplay;

	public String getDisplay() {
		return display;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public float getSalePrice() {
		return salePrice;
	}

	public int getStockNum() {
		return stockNum;
	}

	public String getPromotionStr() {
		return promotionStr;
	}

	public boolean isForceDisplay() {
		return forceDisplay;
	}
}
