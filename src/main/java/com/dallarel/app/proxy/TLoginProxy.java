/*
 * Builds account requests: password login, mobile registration, mobile binding, SMS code sending
 * and account login. Where a password is sent, it is replaced by its StringUtil.sha1 digest first,
 * so the plain text never becomes a parameter.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.util.text.StringUtil;

public class TLoginProxy extends TornerexProxy{

    public TLoginProxy(int p_cmdId, REQUEST_METHOD p_method,
            AbstractModel p_model) {
        super(p_cmdId, p_method, p_model);
    }
    
    public void loginWithPassword(String username, String password, String androidToken, String phoneCode) {
        // The parameter is reassigned to its hash before it goes into the value array. Moving this
        // line after setParams would send the plain password.
        password = StringUtil.sha1(password);
        setParams(new String[]{
                "username", "password", "androidToken", "phoneCode"
        }, new Object[]{
                username, password, androidToken, phoneCode
        });
    }
    
    public void registerWithMobile(
            String mobile,
            String mobileCode,
            String password,
            String phoneCode,
            String countryCode,
            String inviteCode
            ) {
        password = StringUtil.sha1(password);
        setParams(new String[]{
                "mobile", "password", "mobilecode", "phoneCode", "countryCode", "inviteCode"
        }, new Object[]{
                mobile, password, mobileCode, phoneCode, countryCode, inviteCode
        });
    }
    
    
    /**
     * Sends the same keys and hashed password as registerWithMobile. Which server action runs
     * depends only on the command id the proxy was built with.
     */
    public void bindMobile(
            String mobile,
            String mobileCode,
            String password,
            String phoneCode,
            String countryCode,
            String inviteCode
            ) {
        password = StringUtil.sha1(password);
        setParams(new String[]{
                "mobile", "password", "mobilecode", "phoneCode", "countryCode", "inviteCode"
        }, new Object[]{
                mobile, password, mobileCode, phoneCode, countryCode, inviteCode
        });
    }
    
    public void sendMobileCode(
            String mobile,
            String phoneCode
            ) {
        setParams(new String[]{
                "mobile", "phoneCode"
        }, new Object[]{
                mobile, phoneCode
        });
    }
    
    /**
     * Sends no password, only the user id and nickname.
     */
    public void loginWithAccount(String userID, String nickname){
        setParams(new String[]{"userID", "nickname"}, 
        		new Object[]{userID, nickname});
    }
}
