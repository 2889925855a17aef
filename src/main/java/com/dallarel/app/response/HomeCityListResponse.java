/*
 * Typed list response whose items are GisProvince entries; adds no members.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.GisProvince;

public class HomeCityListResponse extends BaseListResponse<GisProvince> {

}
