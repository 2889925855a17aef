/*
 * Read-only prepay reply whose fields are filled only in part, depending on the chosen payment
 * channel; the rest stay null. Field names such as sign_type follow the reply keys, and the
 * getters keep the same spelling.
 */
package com.dallarel.app.bean.order;

/**
 * 预下单的结果, 交给所选渠道的客户端: 支付宝用 paymentInfo/sign/sign_type, 银联用 tn,
 * 微信支付用 appid/partnerid/prepayid/noncestr/timestamp/packageValue/sign.
 */
public class PrepayData {

	private String paymentInfo;
	private String sign;
	private String sign_type;
	private String tn;
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String packageValue;

	public String getPaymentInfo() {
		return paymentInfo;
	}

	public String getSign() {
		return sign;
	}

	public String getSign_type() {
		return sign_type;
	}

	public String getTn() {
		return tn;
	}

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPackageValue() {
		return packageValue;
	}
}
