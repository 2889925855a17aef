/*
 * Shop list response that, besides the base list of Shop, carries a separate vendorList array read
 * and set independently.
 */
package com.dallarel.app.response;

import com.dallarel.app.bean.product.Shop;

public class ShopListResponse extends BaseListResponse<Shop> {
    private Shop[] vendorList;

    public Shop[] getVendorList() {
        return vendorList;
    }

    public void setVendorList(Shop[] vendorList) {
        this.vendorList = vendorList;
    }

}
