/*
 * Typed list response whose items are UserAddress entries; adds no members.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.address.UserAddress;

public class GetUserAddressListResponse extends BaseListResponse<UserAddress> {

}
