/*
 * Stand-in for the Alipay SDK's PayTask (not served by any registry). Billing is not rebuilt: no
 * Alipay client or server is reached and no order is ever paid. pay answers at once with the
 * result string of a payment that failed: resultStatus={4000};memo={...};result={}.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={支付宝支付不可用，订单未支付};result={}";
	}
}
