/*
 * Coupon list response; all list handling comes from BaseListResponse<Coupon>.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.Coupon;

public class PromotionListResponse extends BaseListResponse<Coupon>{

}
