package com.dallarel.util.platform.qq;

import com.dallarel.util.platform.PlatForm;

import org.json.JSONException;
import org.json.JSONObject;

class TencentQQ$1 extends TencentQQ$BaseUiListener {
    final TencentQQ tencentQQ;

    TencentQQ$1(TencentQQ tencentQQ) {
        super(tencentQQ);
        this.tencentQQ = tencentQQ;
    }

    @Override
    protected void onResult(Object o) {
        try {
            JSONObject jsonResponse = (JSONObject)o;
            String token = jsonResponse.getString("access_token");
            // expires_in arrives as a seconds string and becomes an absolute epoch-ms deadline:
            // 7776000 adds 7776000000 ms.
            long expires = System.currentTimeMillis() + Long.parseLong(jsonResponse.getString("expires_in")) * 1000L;
            String openId = jsonResponse.getString("openid");
            AccessTokenKeeper.saveAccessToken(this.tencentQQ.activity, openId, token, expires);
            // User info is fetched only after the token is saved; a parse failure skips both
            // steps.
            this.tencentQQ.fetchUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
            if(this.tencentQQ.listener != null) {
                this.tencentQQ.listener.onLoginError(PlatForm.PLAT_FROM_QQ, this.tencentQQ.activity.getResources().getString(2131099934));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            if(this.tencentQQ.listener != null) {
                this.tencentQQ.listener.onLoginError(PlatForm.PLAT_FROM_QQ, this.tencentQQ.activity.getResources().getString(2131099934));
            }
        }

    }
}
