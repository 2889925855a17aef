/*
 * SNS binding list response; everything comes from BaseListResponse<SnsItem>.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.profile.SnsItem;

public class SnsBindListResponse extends BaseListResponse<SnsItem>{

}
