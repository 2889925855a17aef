package com.dallarel.app.response;

import com.dallarel.app.bean.product.SingleDestAllProductItemBean;

/**
 * 想去页面目的地全部产品接口返回
 *
 */
public class SingleDestinationAllProductResponse extends BaseListResponse<SingleDestAllProductItemBean> {

}
