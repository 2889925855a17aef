/*
 * Typed list response of CommunityPrdTag with no members of its own.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.community.CommunityPrdTag;

public class CommunityPrdTagListResponse extends BaseListResponse<CommunityPrdTag>{

	
}
