package com.dallarel.util.platform.qq;

import com.dallarel.util.platform.LogInUserIdBean;
import com.dallarel.util.platform.PlatForm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Treats the re-authorization response like a user-info reply: ret 0 with nickname and
 * figureurl_qq_2 means success.
 */
class TencentQQ$2$1$1 extends TencentQQ$BaseUiListener {
    final TencentQQ$2$1 reAuthTask;

    TencentQQ$2$1$1(TencentQQ$2$1 reAuthTask) {
        super(reAuthTask.userInfoListener.tencentQQ);
        this.reAuthTask = reAuthTask;
    }

    @Override
    protected void onResult(Object o) {
        try {
            JSONObject json = (JSONObject)o;
            int code = json.getInt("ret");
            // A nonzero ret reports a login error and, unlike TencentQQ$2, starts no
            // further re-authorization.
            if(code == 0) {
                if(this.reAuthTask.userInfoListener.tencentQQ.listener != null) {
                    LogInUserIdBean bean = new LogInUserIdBean();
                    bean.setUnionId(this.reAuthTask.userInfoListener.tencentQQ.tencent.getOpenId());
                    bean.setHeadImageUrl(json.getString("figureurl_qq_2"));
                    bean.setNickname(json.getString("nickname"));
                    this.reAuthTask.userInfoListener.tencentQQ.listener.onLoginSuccess(PlatForm.PLAT_FROM_QQ, bean);
                }
            } else if(this.reAuthTask.userInfoListener.tencentQQ.listener != null) {
                this.reAuthTask.userInfoListener.tencentQQ.listener.onLoginError(PlatForm.PLAT_FROM_QQ, this.reAuthTask.userInfoListener.tencentQQ.activity.getResources().getString(2131099934));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if(this.reAuthTask.userInfoListener.tencentQQ.listener != null) {
                this.reAuthTask.userInfoListener.tencentQQ.listener.onLoginError(PlatForm.PLAT_FROM_QQ, this.reAuthTask.userInfoListener.tencentQQ.activity.getResources().getString(2131099934));
            }
        }

    }
}
