package com.dallarel.util.platform.qq;

import com.dallarel.util.debug.Dbg;
import com.dallarel.util.debug.Dbg.SCOPE;
import com.dallarel.util.platform.PlatForm;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Routes SDK completion to onResult, which subclasses override; errors and cancel go straight to
 * the login listener.
 */
class TencentQQ$BaseUiListener implements IUiListener {
    final TencentQQ qq;

    TencentQQ$BaseUiListener(TencentQQ qq) {
        this.qq = qq;
    }

    @Override
    public void onComplete(Object response) {
        this.onResult(response);
    }

    protected void onResult(Object o){}
    
    @Override
    public void onError(UiError error) {
        // Logs the SDK error details; the listener gets only a fixed resource string.
        Dbg.logScopedError(Dbg.SCOPE.ERROR, error.errorCode + "," + error.errorMessage + "," + error.errorDetail);
        if(this.qq.listener != null) {
            this.qq.listener.onLoginError(PlatForm.PLAT_FROM_QQ, this.qq.activity.getResources().getString(2131099934));
        }

    }

    @Override
    public void onCancel() {
        if(this.qq.listener != null) {
            this.qq.listener.onLoginCancel(PlatForm.PLAT_FROM_QQ, this.qq.activity.getResources().getString(2131099933));
        }

    }
}
