/*
 * Sends phone, email, third-party and mobile-number login and registration requests, and applies
 * each reply to account and app settings according to its request id. Each request method builds a
 * TLoginProxy or SnsProxy with an id, and onResponse uses that id to pick the account type to
 * record and how to save the reply. Most login replies are saved, and the new-registration flag is
 * set for index data loading, only when the reply reports a mobile number; the registration reply,
 * 10002, is saved unconditionally. Replies for verification codes (10003) and phone binding
 * (10011) have no case and change no state here.
 */
package com.dallarel.app.model;

import com.dallarel.app.ApplicationContext;
import com.dallarel.app.proxy.SnsProxy;
import com.dallarel.app.proxy.TLoginProxy;
import com.dallarel.app.response.CheckMobileResponse;
import com.dallarel.app.response.LoginResponse;
import com.dallarel.config.AccountConfig;
import com.dallarel.config.AppConfig;
import com.dallarel.util.SvnApi;
import com.tornerex.lib.service.network.http.AbstractProxy.REQUEST_METHOD;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.service.network.http.data.CallbackData;

public class TLoginModel extends AbstractReqModel {
    /**
     * Holds the last reply parsed for ids 10001, 10002, 10009, 10010 and 10014 only. The other
     * login ids parse into a local variable, so getLoginResponse does not reflect them.
     */
    private LoginResponse loginResponse;
    /**
     * Set from the exists field of the reply to id 11022.
     */
    private boolean mobileExists;

    public TLoginModel(RequestHandler host) {
        super(host);
    }

    @Override
    protected void onResponse(int id, String body, CallbackData cookie, AbstractProxyId proxyId) {

        switch (id) {
            case 10001:
                // The account type is recorded before the reply is parsed, and it stays set even
                // when the reply has no mobile number and nothing is saved.
                AccountConfig.setAccountType("phone");
                loginResponse = SvnApi.fromJson(body, LoginResponse.class);
                // Without a mobile number the reply is still kept in loginResponse for
                // getLoginResponse, but it is not saved and the index-data flag is left unchanged.
                if (loginResponse.hasMobile()) {
                    AppConfig.setShouldAutoRequestIndexDatas(loginResponse.isNewReg());
                    AccountConfig.saveLoginResponse(loginResponse);
                }

                break;
            case 10002:
                // A registration reply records no account type and is saved without the hasMobile
                // check.
                loginResponse = SvnApi.fromJson(body, LoginResponse.class);
                AppConfig.setShouldAutoRequestIndexDatas(loginResponse.isNewReg());
                AccountConfig.saveLoginResponse(loginResponse);

                break;
            case 10009:
                AccountConfig.setAccountType("sina");
                loginResponse = SvnApi.fromJson(body, LoginResponse.class);
                if (loginResponse.hasMobile()) {
                    AppConfig.setShouldAutoRequestIndexDatas(loginResponse.isNewReg());
                    AccountConfig.saveLoginResponse(loginResponse);
                }
                break;
            case 10010:
                AccountConfig.setAccountType("qq");
                loginResponse = SvnApi.fromJson(body, LoginResponse.class);
                if (loginResponse.hasMobile()) {
                    AppConfig.setShouldAutoRequestIndexDatas(loginResponse.isNewReg());
                    AccountConfig.saveLoginResponse(loginResponse);
                }
                break;
            case 10014:
                // Sent by loginWithCredentials; this path records no account type.
                loginResponse = SvnApi.fromJson(body, LoginResponse.class);
                if (loginResponse.hasMobile()) {
                    AppConfig.setShouldAutoRequestIndexDatas(loginResponse.isNewReg());
                    AccountConfig.saveLoginResponse(loginResponse);
                }
                break;
            // the cases below fall through; each check matches only its own id
            case 10017:
                if (id == 10017) {
                    AccountConfig.setAccountType("wx");
                }
            case 10019:
                if (id == 10019) {
                    AccountConfig.setAccountType("sina");
                }
            case 10018:
                if (id == 10018) {
                    AccountConfig.setAccountType("qq");
                }
            case 10021:
                if (id == 10021) {
                    AccountConfig.setAccountType("email");
                }
                // Example: id 10019 sets "sina" at its own check, falls through and skips the
                // 10018 and 10021 checks, then reaches this parse.
                LoginResponse r = SvnApi.fromJson(body, LoginResponse.class);
                if (r.hasMobile()) {
                    AppConfig.setShouldAutoRequestIndexDatas(r.isNewReg());
                    AccountConfig.saveLoginResponse(r);
                }

                break;
            case 10020:
                AccountConfig.setAccountType("wx");
                // Reuses the variable r declared in the case above, since all cases of a Java
                // switch share one scope.
                r = SvnApi.fromJson(body, LoginResponse.class);
                if (r.hasMobile()) {
                    AppConfig.setShouldAutoRequestIndexDatas(r.isNewReg());
                    AccountConfig.saveLoginResponse(r);
                }
                break;
            case 11022:
                mobileExists = SvnApi.fromJson(body, CheckMobileResponse.class).exists;

                break;

            default:
                break;
        }

    }

    /**
     * 微信登录，使用微信的详细登录
     * @param platform
     * @param accessToken
     * @param shareId
     * @param userName
     * @param avatarUrl
     * @param gender
     * @param location
     * @param signature
     */
    public void loginWithWechatDetails(String platform, String accessToken, String shareId, String userName, String avatarUrl, String gender,
                                       String location, String signature) {
        requestSnsLogin(10017, platform, accessToken, shareId, userName, avatarUrl, gender, location, signature);
    }

    /**
     * qq登录，使用qq的详细登录
     * @param platform
     * @param accessToken
     * @param shareId
     * @param userName
     * @param avatarUrl
     * @param gender
     * @param location
     * @param signature
     */
    public void loginWithQqDetails(String platform, String accessToken, String shareId, String userName, String avatarUrl, String gender,
                                   String location, String signature) {
        requestSnsLogin(10018, platform, accessToken, shareId, userName, avatarUrl, gender, location, signature);
    }

    /**
     * 微博登录，使用微博的详细登录
     * @param platform
     * @param accessToken
     * @param shareId
     * @param userName
     * @param avatarUrl
     * @param gender
     * @param location
     * @param signature
     */
    public void loginWithSinaDetails(String platform, String accessToken, String shareId, String userName, String avatarUrl, String gender,
                                     String location, String signature) {
        requestSnsLogin(10019, platform, accessToken, shareId, userName, avatarUrl, gender, location, signature);
    }

    /**
     * The caller's id decides which onResponse case handles the reply. The wrappers above pass
     * 10017, 10018 and 10019, which record account types "wx", "qq" and "sina". A reply for an id
     * with no case changes nothing.
     */
    public void requestSnsLogin(int id, String sns, String accessToken, String shareId, String nickName, String avatarUrl, String gender,
                                String location, String signature) {
        SnsProxy mProxy = new SnsProxy(id, REQUEST_METHOD.APACHE_POST, this);
        mProxy.loginWithSns(sns, accessToken, shareId, nickName, avatarUrl, gender, location, signature);

        updateProxy(mProxy);
    }

    /**
     * Uses id 10020, whose reply records account type "wx" like 10017 but goes through a separate
     * case.
     */
    public void loginWithWechat(String type, String accessToken, String shareID, String expires) {
        SnsProxy mProxy = new SnsProxy(10020, REQUEST_METHOD.APACHE_POST, this);
        mProxy.loginByMobile(type, accessToken, shareID, expires);
        updateProxy(mProxy);
    }

    public void loginWithPhone(String phoneNumber, String password, String phoneCode) {
        TLoginProxy mProxy = new TLoginProxy(10001, REQUEST_METHOD.APACHE_POST,
                this);
        // The device id from ApplicationContext is sent along with the phone number, password and
        // code.
        mProxy.loginWithPassword(phoneNumber, password,
                ApplicationContext.getInstance().getDeviceId(), phoneCode);
        updateProxy(mProxy);

    }

    public void registerPhone(String mobile, String mobileCode, String password, String phoneCode, String countryCode, String inviteCode) {
        TLoginProxy mProxy = new TLoginProxy(10002, REQUEST_METHOD.APACHE_POST, this);
        mProxy.registerWithMobile(mobile, mobileCode, password, phoneCode, countryCode, inviteCode);
        updateProxy(mProxy);

    }

    public void sendVerifyCode(String mobile, String phoneCode) {
        // The reply to id 10003 has no case in onResponse, so sending a code changes no state
        // here.
        TLoginProxy mProxy = new TLoginProxy(10003, REQUEST_METHOD.APACHE_POST, this);
        mProxy.sendMobileCode(mobile, phoneCode);
        updateProxy(mProxy);

    }

    public void bindPhone(String mobile, String mobileCode, String password, String phoneCode, String countryCode, String inviteCode) {
        // The reply to id 10011 has no case in onResponse, so binding a phone changes no account
        // state here.
        TLoginProxy tProxy = new TLoginProxy(10011, REQUEST_METHOD.APACHE_POST, this);
        tProxy.bindMobile(mobile, mobileCode, password, phoneCode, countryCode, inviteCode);
        updateProxy(tProxy);
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public void loginWithCredentials(String email, String pwd) {
        requestLogin(10014, email, pwd);
    }

    /**
     * Shared by email, QQ and Sina account logins. key and token go to loginWithAccount, and only
     * the id decides which account type is recorded when the reply arrives.
     */
    private void requestLogin(int id, String key, String token) {
        TLoginProxy mProxy = new TLoginProxy(id, REQUEST_METHOD.APACHE_POST, this);
        mProxy.loginWithAccount(key, token);
        updateProxy(mProxy);
    }

    /**
     * Sends 10010; its reply records account type "qq" and is kept in loginResponse.
     */
    public void loginQq(String appKey, String userId) {
        requestLogin(10010, appKey, userId);
    }

    /**
     * Sends 10009; its reply records account type "sina" and is kept in loginResponse.
     */
    public void loginSina(String appKey, String userId) {
        requestLogin(10009, appKey, userId);
    }
}
