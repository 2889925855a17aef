/*
 * Read-only payment channel entry; finalAmount is a float, so it carries binary rounding into
 * display and comparison.
 */
package com.dallarel.app.bean.order;

/**
 * 一个支付渠道: bankNo 为渠道号(见 BankNumber), finalAmount 为用它支付的最终金额,
 * channelPromotionStr 为渠道的优惠说明.
 */
public class PaymentMethod {

	private String bankNo;
	private float finalAmount;
	private String channelPromotionStr;

	public String getBankNo() {
		return bankNo;
	}

	public float getFinalAmount() {
		return finalAmount;
	}

	public String getChannelPromotionStr() {
		return channelPromotionStr;
	}
}
