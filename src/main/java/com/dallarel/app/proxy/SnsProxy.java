/*
 * Builds sign-in and social requests: social or mobile login, link sharing, platform bind and
 * unbind, and a header-only call. Each method pairs its arguments with keys of the same position,
 * and all of them run through setParams for the command id given at construction.
 */
package com.dallarel.app.proxy;

import com.tornerex.lib.service.network.http.AbstractModel;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;

public class SnsProxy extends TornerexProxy{

    public SnsProxy(int p_cmdId, REQUEST_METHOD p_method,
            AbstractModel p_model) {
        super(p_cmdId, p_method, p_model);
    }
    
    public void loginWithSns(
            String mobile,
            String password,
            String phoneCode,
            String verifyCode,
            String countryCode,
            String token,
            String avatar,
            String inviteCode
            ) {
        // The eight values are forwarded unchanged, and their positions must stay aligned with the
        // eight keys above.
        setParams(new String[] {
                "mobile", "password", "phoneCode", "verifyCode",
                "countryCode", "token", "avatar", "inviteCode"
                }, new Object[] {
                mobile, password, phoneCode, verifyCode, 
                countryCode, token, avatar, inviteCode
                });
    }

    public void loginByMobile(
            String mobile,
            String password,
            String phoneCode,
            String token
            ) {
        setParams(new String[] {"mobile", "password", "phoneCode", "token"}, new Object[] {
                mobile, password, phoneCode, token});
    }

    public void shareLink(
            String imageUrl,
            String link,
            String txt,
            String title) {
        setParams(new String[] {"imageUrl", "link", "txt", "title"}, new Object[] {
                imageUrl, link, txt, title});
    }

    /**
     * Passes empty arrays, so the request carries no fields of its own.
     */
    public void buildRequestHeaders() {
        setParams(new String[]{
        }, new Object[]{
        });
    }

    public void bindPlatform(String userID, String nickname){
        setParams(new String[]{"userID", "nickname"}, 
        		new Object[]{userID, nickname});
    }
    
    public void unbindPlatform(){
    	// Like buildRequestHeaders, this sends no fields of its own. The command id alone decides
    	// which endpoint is hit.
    	setParams(new String[]{}, new Object[]{});
    }
}
