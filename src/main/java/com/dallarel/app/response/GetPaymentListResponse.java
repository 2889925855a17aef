/*
 * Typed list response whose items are PaymentMethod entries; adds no members.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.order.PaymentMethod;

public class GetPaymentListResponse extends BaseListResponse<PaymentMethod> {

}
