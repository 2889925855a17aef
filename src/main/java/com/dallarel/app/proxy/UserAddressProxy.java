/*
 * Builds address book requests: a header-only call, save, delete and update, each for the command
 * id given at construction. The update includes the address id, while the save leaves it out.
 */
package com.dallarel.app.proxy;

import com.dallarel.app.bean.address.UserAddress;
import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class UserAddressProxy extends TornerexProxy{
    public UserAddressProxy(int p_cmdId, REQUEST_METHOD p_method,
            AbstractModel p_model) {
        super(p_cmdId, p_method, p_model);
    }

    public void buildRequestHeaders(){
        setParams(null, null);
    }
    
    /**
     * Reads nine fields from the UserAddress. A null address throws before any parameter is set.
     */
    public void saveAddress(UserAddress address) {
        setParams(new String[]{
                "name", "mobile", "zipcode", "province", "city", "district",
                "address", "phoneCode", "countryCode"
        }, new Object[]{
                address.getName(), address.getMobile(), address.getZipcode(), address.getProvince(), address.getCity(),
                address.getDistrict(), address.getAddress(), address.getPhoneCode(), address.getCountryCode()
        });
    }
    
    public void deleteAddress(long id) {
        setParams(new String[]{
                "id"
        }, new Object[]{
                id
        });
    }
    
    /**
     * Adds the id as the first key and passes true as the third setParams argument, unlike
     * saveAddress.
     */
    public void updateAddress(UserAddress address) {
        setParams(new String[]{
                "id", "name", "mobile", "zipcode", "province", "city", "district",
                "address", "phoneCode", "countryCode"
        }, new Object[]{
                address.getId(), address.getName(), address.getMobile(), address.getZipcode(), address.getProvince(), address.getCity(),
                address.getDistrict(), address.getAddress(), address.getPhoneCode(), address.getCountryCode()
        }, true);
    }
}
