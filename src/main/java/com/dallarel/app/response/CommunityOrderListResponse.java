/*
 * Typed list response of CommunityOrderItem; all behaviour comes from BaseListResponse.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.community.CommunityOrderItem;

public class CommunityOrderListResponse extends com.dallarel.app.response.BaseListResponse<CommunityOrderItem> {

	
}
