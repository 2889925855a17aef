package com.dallarel.util.platform.qq;

import com.dallarel.util.platform.LogInUserIdBean;
import com.dallarel.util.platform.PlatForm;

import org.json.JSONException;
import org.json.JSONObject;

class TencentQQ$2 extends TencentQQ$BaseUiListener {
    final TencentQQ tencentQQ;

    TencentQQ$2(TencentQQ tencentQQ) {
        super(tencentQQ);
        this.tencentQQ = tencentQQ;
    }

    @Override
    protected void onResult(Object o) {
        try {
            JSONObject json = (JSONObject)o;
            int code = json.getInt("ret");
            // ret 0 is success and 100030 triggers re-authorization; any other code reports
            // a login error.
            if(code == 0) {
                if(this.tencentQQ.listener != null) {
                    LogInUserIdBean bean = new LogInUserIdBean();
                    // The union id is the QQ openId from the SDK, not a field of this reply.
                    bean.setUnionId(this.tencentQQ.tencent.getOpenId());
                    bean.setHeadImageUrl(json.getString("figureurl_qq_2"));
                    bean.setNickname(json.getString("nickname"));
                    this.tencentQQ.listener.onLoginSuccess(PlatForm.PLAT_FROM_QQ, bean);
                }
            } else if(code == 100030) {
                // re-authorize for get_user_info on the UI thread, then read the user info again
                TencentQQ$2$1 reAuthRunnable = new TencentQQ$2$1(this);
                this.tencentQQ.activity.runOnUiThread(reAuthRunnable);
            } else if(this.tencentQQ.listener != null) {
                this.tencentQQ.listener.onLoginError(PlatForm.PLAT_FROM_QQ, this.tencentQQ.activity.getResources().getString(2131099934));
            }
        } catch (JSONException e) {
            // A missing ret, nickname or figureurl_qq_2 all end here as a login error.
            e.printStackTrace();
            if(this.tencentQQ.listener != null) {
                this.tencentQQ.listener.onLoginError(PlatForm.PLAT_FROM_QQ, this.tencentQQ.activity.getResources().getString(2131099934));
            }
        }

    }
}
