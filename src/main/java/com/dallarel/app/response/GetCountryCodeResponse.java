/*
 * Typed list response of CountryBean; all behaviour comes from BaseListResponse.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.CountryBean;

public class GetCountryCodeResponse extends BaseListResponse<CountryBean> {
   
}
